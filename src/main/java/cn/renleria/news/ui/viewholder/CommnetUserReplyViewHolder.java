/*
 * Holds a user's reply by subclassing the ordinary comment holder without overrides, so it binds
 * exactly like an ordinary comment, with reply type 3.
 */
package cn.renleria.news.ui.viewholder;

import android.content.Context;
import android.view.View;

import cn.renleria.news.ui.adapter.CommentAdapter;
import cn.renleria.news.ui.data.NewsItemData;

/**
 * 用户的回复: 与普通评论的显示相同
 */
public class CommnetUserReplyViewHolder extends CommnetOrdinaryViewHolder {

    public CommnetUserReplyViewHolder(View itemView, Context context, int commentType, NewsItemData data,
              CommentAdapter.OnItemListener listener) {
        super(itemView, context, commentType, data, listener);
    }
}
