package cn.renleria.news.ui.viewholder;

import android.content.Context;
import android.view.View;

import cn.renleria.news.ui.activity.CommentListActivity;
import cn.renleria.news.ui.adapter.CommentAdapter;
import cn.renleria.news.ui.data.CommentListModel;
import cn.renleria.news.ui.data.NewsItemData;

/**
 * 记者的回复
 */
public class CommnetReporterReplayViewHolder extends BaseRecyclerViewHolder {

    public CommnetReporterReplayViewHolder(View itemView, Context context, int commentType, NewsItemData data,
              CommentAdapter.OnItemListener listener) {
        super(itemView, context, commentType, data, listener);
    }

    public void update(CommentListModel.CommentItemModel model, int position) {
        bindComment(model);
        bindReply(model, position, 3);
        bindReplyCount(model, CommentListActivity.TYPE_REPLAY_COMENT);
    }
}
