/*
 * Lists the user's collected news items in a RecyclerView: one row per item, plus one footer row
 * after the last item. The footer either offers loading more or marks the end, depending on the
 * presenter's isMore. Each item's news type picks its view holder and layout. When
 * CollectSharedPre reports edit mode, item rows shift right and show a check view, and a tap
 * toggles the item in a selection list and posts an EditEvent; deleteData then removes the
 * selected items from the data list. The footer switches between load-more and retry through
 * showMoreorRetry, showLoadMore and showRetry.
 */
package cn.renleria.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.renleria.news.R;
import cn.renleria.news.ui.constant.Constant;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.event.EditEvent;
import cn.renleria.news.ui.presenter.CollectListPresenter;
import cn.renleria.news.ui.sharedpreferences.CollectSharedPre;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.viewholder.ItemLoadFinishViewHolder;
import cn.renleria.news.ui.viewholder.ItemLoadMoreViewHolder;
import cn.renleria.news.ui.viewholder.NewsTypeAudioOneViewHolder;
import cn.renleria.news.ui.viewholder.NewsTypeAudioTwoViewHolder;
import cn.renleria.news.ui.viewholder.NewsTypeBigImageViewHolder;
import cn.renleria.news.ui.viewholder.NewsTypeImagesViewHolder;
import cn.renleria.news.ui.viewholder.NewsTypePortraitImagesViewHolder;
import cn.renleria.news.ui.viewholder.NewsTypeSingleImageViewHolder;
import cn.renleria.news.ui.viewholder.NewsTypeSmallVedioViewHolder;
import cn.renleria.news.ui.viewholder.NewsTypeTitleArticleViewHolder;
import cn.renleria.news.ui.viewholder.NewsTypeTitleDescriptionViewHolder;
import cn.renleria.news.ui.widget.SafeList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectListAdapter extends RecyclerView.Adapter implements Constant {

    private Context mContext;

    CollectListPresenter mPresenter;
    LayoutInflater mInflater;
    /**
     * Loaded news items; its size is also the adapter position of the footer row.
     */
    private SafeList<NewsItemData> mDataList = new SafeList<>();

    /**
     * Items picked in edit mode. They are the same objects held in mDataList, and deleteData uses
     * them to remove the matching entries from it.
     */
    private List<NewsItemData> arrayList = new ArrayList<>();

    // 上拉加载更多和重新加载的标志位
    int showMoreorRetry = 1;

    public CollectListAdapter(Context mContext, CollectListPresenter presenter) {
        this.mContext = mContext;
        mPresenter = presenter;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Types 12 and 11 are the footer types produced by getItemViewType; big and small video
        // share one holder and layout.
        switch (viewType) {
            case 12:
                holder = new ItemLoadMoreViewHolder(mInflater.inflate(R.layout.layout_load_more, parent, false), mContext);
                break;
            case 11:
                holder = new ItemLoadFinishViewHolder(mInflater.inflate(R.layout.layout_item_loading_finish, parent, false));
                break;
            case NEWS_TYPE_TITLE_ARTICLE:
                holder = new NewsTypeTitleArticleViewHolder(mInflater.inflate(R.layout.item_news_type_title_article, parent, false));
                break;
            case NEWS_TYPE_BIG_IMAGE:
                holder = new NewsTypeBigImageViewHolder(mInflater.inflate(R.layout.item_news_type_big_image, parent, false));
                break;
            case NEWS_TYPE_TITLE_DESCRIPTION:
                holder = new NewsTypeTitleDescriptionViewHolder(mInflater.inflate(R.layout.item_news_type_title_description, parent, false));
                break;
            case NEWS_TYPE_SINGLE_IMAGE:
                holder = new NewsTypeSingleImageViewHolder(mInflater.inflate(R.layout.item_news_type_single_image, parent, false));
                break;
            case NEWS_TYPE_THREE_IMAGES:
                holder = new NewsTypeImagesViewHolder(mInflater.inflate(R.layout.item_news_type_images, parent, false));
                break;

            case NEWS_TYPE_BIG_VEDIO:
                holder = new NewsTypeSmallVedioViewHolder(mInflater.inflate(R.layout.item_news_type_small_video, parent, false));
                break;
            case NEWS_TYPE_SMALL_VEDIO:
                holder = new NewsTypeSmallVedioViewHolder(mInflater.inflate(R.layout.item_news_type_small_video, parent, false));
                break;
            case NEWS_TYPE_AUDIO_ONE:
                holder = new NewsTypeAudioOneViewHolder(mInflater.inflate(R.layout.item_news_type_audio1, parent, false));
                break;
            case NEWS_TYPE_AUDIO_TWO:
                holder = new NewsTypeAudioTwoViewHolder(mInflater.inflate(R.layout.item_news_type_audio2, parent, false));
                break;
            case NEWS_TYPE_PORTRAIT_THREE_IMAGE:
                holder = new NewsTypePortraitImagesViewHolder(mInflater.inflate(R.layout.item_news_type_portrait_images, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Replaces every item, but leaves the selection list and the items' select flags untouched.
     */
    public void refreshData(List<NewsItemData> datas) {
        mDataList.clear();
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Ends edit selection: empties the selection list, clears the select flag on every loaded
     * item, then redraws so the check views reflect it.
     */
    public void refreshState() {
        arrayList.clear();
        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).setSelect(false);
        }
        notifyDataSetChanged();
    }

    public void addData(List<NewsItemData> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Removes each selected item from the data list by object lookup, then empties the selection
     * list and redraws.
     */
    public void deleteData() {
        for (int i = 0; i < arrayList.size(); i++) {
            mDataList.remove(arrayList.get(i));
        }

        arrayList.clear();
        notifyDataSetChanged();
    }

    /**
     * When isdelete is true, removes the first item whose article id equals data's and stops; if
     * none matches, nothing changes and no redraw happens. Otherwise data goes to the top: with
     * three items, data lands at index 0 and the old items move to 1 through 3.
     */
    public void notiItemMoved(boolean isdelete, NewsItemData data) {
        if (isdelete) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).getArticleId().equals(data.getArticleId())) {
                    mDataList.remove(i);
                    notifyDataSetChanged();
                    return;
                }
            }

        } else {
            mDataList.add(0, data);
            notifyDataSetChanged();

        }
    }

    /**
     * Returns the live selection list itself, so the caller sees later toggles and its own changes
     * reach the adapter.
     */
    public List<NewsItemData> getSelectList() {
        return arrayList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each branch casts to the holder that onCreateViewHolder built for the same type, so the
        // two must stay in step; only the audio-one holder also receives the position.
        if (getItemViewType(position) == NEWS_TYPE_TITLE_ARTICLE) {
            ((NewsTypeTitleArticleViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == NEWS_TYPE_TITLE_DESCRIPTION) {
            ((NewsTypeTitleDescriptionViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == NEWS_TYPE_SINGLE_IMAGE) {
            ((NewsTypeSingleImageViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == NEWS_TYPE_THREE_IMAGES) {
            ((NewsTypeImagesViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == NEWS_TYPE_BIG_VEDIO) {
            ((NewsTypeSmallVedioViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == NEWS_TYPE_SMALL_VEDIO) {
            ((NewsTypeSmallVedioViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == NEWS_TYPE_AUDIO_ONE) {
            ((NewsTypeAudioOneViewHolder) holder).updateView(mContext, mDataList.get(position), position);
        } else if (getItemViewType(position) == NEWS_TYPE_AUDIO_TWO) {
            ((NewsTypeAudioTwoViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == NEWS_TYPE_BIG_IMAGE) {
            ((NewsTypeBigImageViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == NEWS_TYPE_PORTRAIT_THREE_IMAGE) {
            ((NewsTypePortraitImagesViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == 12) {
            // Footer state 1 shows the load-more view and 2 shows retry; any other value leaves
            // the holder as it was.
            if (showMoreorRetry == 1)
                ((ItemLoadMoreViewHolder) holder).showMore();
            else if (showMoreorRetry == 2)
                ((ItemLoadMoreViewHolder) holder).showRetry();
        }


        // Edit-mode styling applies to news rows only, never to either footer holder.
        if (holder.getClass() != ItemLoadFinishViewHolder.class && holder.getClass() != ItemLoadMoreViewHolder.class) {
            if (CollectSharedPre.getEdit(mContext)) {
                // In edit mode the move_v view shifts by PhoneUtil.dip2px of 50, which makes room
                // for the check view shown next.
                holder.itemView.findViewById(R.id.move_v).setTranslationX(PhoneUtil.dip2px(mContext, 50.0F));

                holder.itemView.findViewById(R.id.check).setVisibility(View.VISIBLE);
                // A tap toggles the item in and out of the selection list and flips its select
                // flag, then redraws and posts EditEvent(2) on the default EventBus. It acts on
                // the position captured at bind time.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDataList.get(position).isSelect()) {
                            arrayList.remove(mDataList.get(position));
                            mDataList.get(position).setSelect(false);
                        } else {
                            arrayList.add(mDataList.get(position));
                            mDataList.get(position).setSelect(true);
                        }


                        notifyDataSetChanged();
                        EventBus.getDefault().post(new EditEvent(2));
                    }
                });
            } else {
                // Holders are recycled, so outside edit mode the offset and the check view must be
                // reset explicitly.
                holder.itemView.findViewById(R.id.move_v).setTranslationX(0);
                holder.itemView.findViewById(R.id.check).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Finds the footer holder at position mDataList.size(); if that row is not laid out, nothing
     * happens. The cast expects the footer to be the load-more type 12.
     */
    public void showLoadMore(RecyclerView recyclerView) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(mDataList.size());
        ItemLoadMoreViewHolder holder;
        if (viewHolder != null) {
            holder = (ItemLoadMoreViewHolder) viewHolder;
            holder.showMore();
            notifyItemChanged(mDataList.size());
        }
    }

    /**
     * Like showLoadMore, but switches the footer to retry, and a tap on it asks the presenter to
     * reload with getListData(false, false). The rebind triggered by notifyItemChanged reads
     * showMoreorRetry, so that flag should also be 2 for the retry view to stay.
     */
    public void showRetry(RecyclerView recyclerView) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(mDataList.size());
        ItemLoadMoreViewHolder holder;
        if (viewHolder != null) {
            holder = (ItemLoadMoreViewHolder) viewHolder;
            holder.showRetry();
            notifyItemChanged(mDataList.size());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.getListData(false, false);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // One extra row for the footer, so even an empty list shows one row.
        return mDataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The row after the last item is the footer: 11 when the presenter has no more data, 12
        // when it has. Any other position takes its item's news type. With 5 items, positions 0 to
        // 4 are news and position 5 is the footer.
        return position == mDataList.size() && !mPresenter.isMore() ? 11 :
                position == mDataList.size() && mPresenter.isMore() ? 12 : mDataList.get(position).getNewsType();
    }

    public List<NewsItemData> getmDataList() {
        return mDataList;
    }

    /**
     * Number of news items, not counting the footer row that getItemCount adds.
     */
    public int getRealItemNum() {
        return mDataList.size();
    }

    public int getSelectCount() {
        return arrayList.size();
    }

    /**
     * Sets the footer state read in onBindViewHolder: 1 for load more, 2 for retry.
     */
    public void setShowMoreorRetry(int showMoreorRetry) {
        this.showMoreorRetry = showMoreorRetry;
    }

}
