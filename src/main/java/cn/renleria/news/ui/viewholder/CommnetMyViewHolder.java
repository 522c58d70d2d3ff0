/*
 * Binds a row in the user's own comment list. It uses the three-argument base constructor and
 * fills only the comment body, with no reply area or reply count.
 */
package cn.renleria.news.ui.viewholder;

import android.content.Context;
import android.view.View;

import cn.renleria.news.ui.adapter.CommentAdapter;
import cn.renleria.news.ui.data.CommentListModel;

/**
 * 我的评论：只显示评论本身
 */
public class CommnetMyViewHolder extends BaseRecyclerViewHolder {

    public CommnetMyViewHolder(View itemView, Context context, CommentAdapter.OnItemListener listener) {
        super(itemView, context, listener);
    }

    public void update(CommentListModel.CommentItemModel model) {
        bindComment(model);
    }
}
