/*
 * Binds a question comment. It fills the comment body, then the reply area with reply type 4, then
 * the reply count using the ask reply-list type; the binding logic is inherited from
 * BaseRecyclerViewHolder.
 */
package cn.renleria.news.ui.viewholder;

import android.content.Context;
import android.view.View;

import cn.renleria.news.ui.activity.CommentListActivity;
import cn.renleria.news.ui.adapter.CommentAdapter;
import cn.renleria.news.ui.data.CommentListModel;
import cn.renleria.news.ui.data.NewsItemData;

/**
 * 提问：回复类型 4，回复列表为提问回复
 */
public class CommnetAskViewHolder extends BaseRecyclerViewHolder {

    public CommnetAskViewHolder(View itemView, Context context, int commentType, NewsItemData data,
              CommentAdapter.OnItemListener listener) {
        super(itemView, context, commentType, data, listener);
    }

    /**
     * Calls the three binders in this order. The position is passed only to bindReply.
     */
    public void update(CommentListModel.CommentItemModel model, int position) {
        bindComment(model);
        bindReply(model, position, 4);
        bindReplyCount(model, CommentListActivity.TYPE_REPLAY_ASK);
    }
}
