/*
 * Displays the comments of one news item in a RecyclerView, picking each row's layout and holder
 * from that comment's type. Holders receive the context, the news item, the comment type passed at
 * construction, and the item listener. They report reply, like and report taps back through
 * OnItemListener. Comments are appended by addList, replaced by refresh, or inserted singly by
 * addOne.
 */
package cn.renleria.news.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.CommentListModel;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.viewholder.BaseRecyclerViewHolder;
import cn.renleria.news.ui.viewholder.CommnetAskViewHolder;
import cn.renleria.news.ui.viewholder.CommnetMyViewHolder;
import cn.renleria.news.ui.viewholder.CommnetOrdinaryViewHolder;
import cn.renleria.news.ui.viewholder.CommnetReporterReplayViewHolder;
import cn.renleria.news.ui.viewholder.CommnetUserReplyViewHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    private Context context;
    private List<CommentListModel.CommentItemModel> list;
    private DisplayImageOptions options;
    private Drawable ic_like;
    private Drawable ic_unlike;
    private LayoutInflater inflater;
    /**
     * Handed to holders only when they are created, so setItemListener must run before the first
     * rows are built; holders made earlier keep the value they received.
     */
    private OnItemListener itemListener;
    /**
     * Comment type given at construction and passed to every holder except the TYPE_MY one.
     */
    private int commentType;

    private NewsItemData mData;

    public CommentAdapter(Context context, NewsItemData newsItemData,int commentType) {
        this.mData = newsItemData;
        this.context = context;
        list = new ArrayList<>();
        this.commentType = commentType;
        // Shows the default image while loading, for an empty URI and on failure, rounds the
        // corners with a radius of 1000, and caches in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_image)
                .showImageForEmptyUri(R.drawable.icon_default_image)
                .showImageOnFail(R.drawable.icon_default_image)
                .displayer(new RoundedBitmapDisplayer(1000))
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Both drawables come from the same like resource, and each gets bounds from its minimum
        // size, which a drawable needs before it is drawn.
        ic_like = context.getResources().getDrawable(R.drawable.like);
        ic_like.setBounds(0, 0, ic_like.getMinimumWidth(), ic_like.getMinimumHeight());
        ic_unlike = context.getResources().getDrawable(R.drawable.like);
        ic_unlike.setBounds(0, 0, ic_unlike.getMinimumWidth(), ic_unlike.getMinimumHeight());
        inflater = LayoutInflater.from(context);
    }

    /**
     * View types match the values returned by CommentItemModel.getType. Value 1 has no constant
     * and, like any unknown type, gets the ask layout.
     */
    public static final int TYPE_MY = 0;
    public static final int TYPE_ORDINARY = 2;
    public static final int TYPE_USER_REPLY = 3;
    public static final int TYPE_REPORTER_REPLY = 4;
    public static final int TYPE_ASK = 5;

    /**
     * A null list is ignored; otherwise the comments are appended after the current ones.
     */
    public void addList(List<CommentListModel.CommentItemModel> list) {
        if (list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }


    public void refresh(List<CommentListModel.CommentItemModel> list) {
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts without notifying the adapter, so the caller must notify afterwards; positon must
     * lie between 0 and the list size.
     */
    public void addOne(int positon, CommentListModel.CommentItemModel model) {
        list.add(positon, model);
    }


    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder;
        View view;
        // Unknown types fall back to the ask layout and holder, matching the default case in
        // onBindViewHolder that casts to CommnetAskViewHolder.
        switch (viewType) {
            case TYPE_MY:
                view = inflater.inflate(R.layout.list_item_comment_my, parent, false);
                holder = new CommnetMyViewHolder(view, context, itemListener);
                break;
            case TYPE_ORDINARY:
                view = inflater.inflate(R.layout.list_item_comment_ordinary, parent, false);
                holder = new CommnetOrdinaryViewHolder(view, context,commentType,mData, itemListener);
                break;
            case TYPE_USER_REPLY:
                view = inflater.inflate(R.layout.list_item_comment_user, parent, false);
                holder = new CommnetUserReplyViewHolder(view, context,commentType,mData, itemListener);
                break;
            case TYPE_REPORTER_REPLY:
                view = inflater.inflate(R.layout.list_item_comment_reporter, parent, false);
                holder = new CommnetReporterReplayViewHolder(view, context,commentType, mData,itemListener);
                break;
            case TYPE_ASK:
                view = inflater.inflate(R.layout.list_item_comment_ask, parent, false);
                holder = new CommnetAskViewHolder(view, context,commentType,mData, itemListener);
                break;
            default:
                view = inflater.inflate(R.layout.list_item_comment_ask, parent, false);
                holder = new CommnetAskViewHolder(view, context,commentType,mData, itemListener);
                break;
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // The type here must be the one used in onCreateViewHolder for the cast to hold; only
        // TYPE_MY rows are updated without their position.
        switch (getItemViewType(position)) {
            case TYPE_MY:
                ((CommnetMyViewHolder) holder).update(list.get(position));
                break;
            case TYPE_ORDINARY:
                ((CommnetOrdinaryViewHolder) holder).update(list.get(position), position);
                break;
            case TYPE_USER_REPLY:
                ((CommnetUserReplyViewHolder) holder).update(list.get(position), position);
                break;
            case TYPE_REPORTER_REPLY:
                ((CommnetReporterReplayViewHolder) holder).update(list.get(position), position);
                break;
            case TYPE_ASK:
                ((CommnetAskViewHolder) holder).update(list.get(position), position);
                break;
            default:
                ((CommnetAskViewHolder) holder).update(list.get(position), position);
                break;

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The comment's own type picks the layout, so comments carry one of the TYPE_ values or
        // fall into the ask layout.
        return list.get(position).getType();
    }


    /**
     * Callbacks the holders receive for reply, like and report actions; onReplyClick also gets the
     * row position and a type.
     */
    public interface OnItemListener {
        void onReplyClick(CommentListModel.CommentItemModel model, int positon, int type);

        void onZanClick(CommentListModel.CommentItemModel model);

        void onReportClick(CommentListModel.CommentItemModel model);
    }


    public void setTopicId(long topicId) {

    }

    public void setItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Returns the backing list itself, so changes by the caller reach the adapter without
     * notifying it.
     */
    public List<CommentListModel.CommentItemModel> getList() {
        return list;
    }
}
