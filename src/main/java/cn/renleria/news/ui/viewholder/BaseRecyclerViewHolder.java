/*
 * Shared row holder for comment lists. Subclasses call bindComment for the common fields, liking
 * and long-press reporting; bindReply to make the row start a reply; and bindReplyCount to show a
 * link to the comment's replies. All user actions go to the adapter's OnItemListener. commentType
 * and mData come from the five-argument constructor; commentType decides whether the reply link
 * appears, and mData is what the reply list receives.
 */
package cn.renleria.news.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.activity.CommentListActivity;
import cn.renleria.news.ui.adapter.CommentAdapter;
import cn.renleria.news.ui.data.CommentListModel;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.model.CommentSoure;
import cn.renleria.news.ui.util.DateUtil;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 评论列表各行的基类：头像、昵称、内容、时间、点赞，以及回复和“N条回复”
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    protected Context mContext;
    protected CommentAdapter.OnItemListener itemListener;
    protected int commentType;
    protected NewsItemData mData;
    private SimpleDraweeView avatar;
    private TextView name;
    private TextView content;
    private TextView time;
    private TextView commentCount;

    public BaseRecyclerViewHolder(View itemView, Context context, CommentAdapter.OnItemListener listener) {
        super(itemView);
        mContext = context;
        itemListener = listener;
        avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
        name = (TextView) itemView.findViewById(R.id.name);
        content = (TextView) itemView.findViewById(R.id.content);
        time = (TextView) itemView.findViewById(R.id.time);
        commentCount = (TextView) itemView.findViewById(R.id.comment_count);
    }

    /**
     * With the three-argument constructor commentType stays 0 and mData stays null, so a reply
     * list opened from bindReplyCount receives a null "data" extra.
     */
    public BaseRecyclerViewHolder(View itemView, Context context, int commentType, NewsItemData data,
                                  CommentAdapter.OnItemListener listener) {
        this(itemView, context, listener);
        this.commentType = commentType;
        mData = data;
    }

    /**
     * 头像、昵称、内容、时间（createTime 为毫秒）；点赞提交到服务器并告诉 listener，长按举报
     */
    protected void bindComment(final CommentListModel.CommentItemModel model) {
        CommentListModel.User user = model.getUser();
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            avatar.setImageURI(Uri.parse(user.getAvatar()));
        } else {
            avatar.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.head_default));
        }
        name.setText(user != null ? user.getUserName() : "");
        content.setText(model.getContent());
        // Divided by 1000 because DateUtil.ElapsedTime is passed seconds here.
        time.setText(DateUtil.ElapsedTime(model.getCreateTime() / 1000, mContext));
        // Hidden on every bind because holders are reused; bindReplyCount shows it again only when
        // the row has replies.
        commentCount.setVisibility(View.GONE);
        itemView.findViewById(R.id.like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server request and the listener call run together, so the listener does not
                // wait for the like to succeed. itemListener is used without a null check.
                like(model);
                itemListener.onZanClick(model);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                itemListener.onReportClick(model);
                // Returning true consumes the long press, so it is not also treated as a click.
                return true;
            }
        });
    }

    // 点赞：提交到服务器，成功后提示（同文章页的 hitHot）
    private void like(CommentListModel.CommentItemModel model) {
        // The request is sent with "add". A failure is ignored and shows no message.
        new CommentSoure(mContext).upvoteNet(model.get_id(), "add", new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                Toast.makeText(mContext, R.string.like_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(ErrorConnectModel error) {
            }
        });
    }

    /**
     * 点击整行回复这条评论；replyType 为提交时的 type（3 回复评论，4 回复提问）
     */
    protected void bindReply(final CommentListModel.CommentItemModel model, final int position, final int replyType) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemListener.onReplyClick(model, position, replyType);
            }
        });
    }

    /**
     * 有回复时显示“N条回复”，点击打开这条评论的回复列表（已在回复列表中则不显示）
     */
    protected void bindReplyCount(final CommentListModel.CommentItemModel model, final int listType) {
        String count = model.getCommentCount();
        // count is a string, so both an empty value and "0" mean no replies. Rows already shown
        // inside a reply list never link further.
        if (TextUtils.isEmpty(count) || "0".equals(count) || commentType == CommentListActivity.TYPE_REPLAY_ASK
                || commentType == CommentListActivity.TYPE_REPLAY_COMENT) {
            return;
        }
        commentCount.setVisibility(View.VISIBLE);
        commentCount.setText(mContext.getString(R.string.reply_count, count));
        commentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CommentListActivity with listType, the article in mData and this comment
                // under REPLY_MODEL.
                Intent intent = new Intent(mContext, CommentListActivity.class);
                intent.putExtra(CommentListActivity.TYPE, listType);
                intent.putExtra("data", mData);
                intent.putExtra(CommentListActivity.REPLY_MODEL, model);
                mContext.startActivity(intent);
            }
        });
    }
}
