/*
 * Shows a mixed news feed in a RecyclerView, where each row is either a NewsItemData or another
 * object such as a NativeExpressADView ad. getItemViewType maps NewsItemData rows to their
 * getNewsType() value and all other rows to NEWSTYPEAD. onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the holder by the same type before handing it the item.
 * refreshData, refreshDataAdd and addData change the list, run it through RepeatedFilter.filter
 * and notify a full data change. The ad helpers insert or remove single entries.
 */
package cn.renleria.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.constant.Constant;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.util.RepeatedFilter;
import cn.renleria.news.ui.viewholder.NewsTypeAdViewHolder;
import cn.renleria.news.ui.viewholder.NewsTypeAudioOneViewHolder;
import cn.renleria.news.ui.viewholder.NewsTypeAudioTwoViewHolder;
import cn.renleria.news.ui.viewholder.NewsTypeBigImageViewHolder;
import cn.renleria.news.ui.viewholder.NewsTypeBigVedioViewHolder;
import cn.renleria.news.ui.viewholder.NewsTypeImagesViewHolder;
import cn.renleria.news.ui.viewholder.NewsTypePortraitImagesViewHolder;
import cn.renleria.news.ui.viewholder.NewsTypeSingleImageViewHolder;
import cn.renleria.news.ui.viewholder.NewsTypeSmallVedioViewHolder;
import cn.renleria.news.ui.viewholder.NewsTypeTitleArticleViewHolder;
import cn.renleria.news.ui.viewholder.NewsTypeTitleDescriptionViewHolder;
import cn.renleria.news.ui.widget.SafeList;
import cn.renleria.news.ui.widget.rfview.AnimRFRecyclerView;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * RecyclerView Adapter to inflate and update sub-view according to the return
 * value of getItemViewType().
 */
public class MainListAdapter extends RecyclerView.Adapter implements Constant {
    /**
     * Mixes NewsItemData with ad objects, so reads check the type with instanceof, either directly
     * or through getItemViewType, before casting. Each refresh method reassigns it to whatever
     * RepeatedFilter.filter returns.
     */
    private SafeList<Object> mDataList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * View type reported for any row that is not a NewsItemData; onCreateViewHolder answers it
     * with NewsTypeAdViewHolder.
     */
    private final static int NEWSTYPEAD = -198328;


    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap;

    public MainListAdapter(Context context) {
        super();

        this.mDataList = new SafeList<Object>();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);

    }

    /**
     * Same as the first constructor, but it also keeps the given map from ad view to integer.
     */
    public MainListAdapter(Context context, HashMap<NativeExpressADView, Integer> dataList) {
        super();

        this.mDataList = new SafeList<Object>();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mAdViewPositionMap = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        RecyclerView.ViewHolder itemViewHolder = null;

        // Each case must stay in step with the branches in onBindViewHolder: a holder built for a
        // type here is cast to that same class when bound.
        switch (viewType) {
            case NEWS_TYPE_TITLE_ARTICLE:
                itemViewHolder = new NewsTypeTitleArticleViewHolder(mInflater
                        .inflate(R.layout.item_news_type_title_article, parent,
                                false));
                break;
            case NEWS_TYPE_BIG_IMAGE:
                itemViewHolder = new NewsTypeBigImageViewHolder(mInflater
                        .inflate(R.layout.item_news_type_big_image, parent,
                                false));
                break;
            case NEWS_TYPE_TITLE_DESCRIPTION:
                itemViewHolder = new NewsTypeTitleDescriptionViewHolder(
                        mInflater.inflate(
                                R.layout.item_news_type_title_description,
                                parent, false));
                break;
            case NEWS_TYPE_SINGLE_IMAGE:
                itemViewHolder = new NewsTypeSingleImageViewHolder(mInflater
                        .inflate(R.layout.item_news_type_single_image, parent,
                                false));
                break;
            case NEWS_TYPE_THREE_IMAGES:
                itemViewHolder = new NewsTypeImagesViewHolder(mInflater
                        .inflate(R.layout.item_news_type_images, parent, false));
                break;
            case NEWS_TYPE_BIG_VEDIO:
                itemViewHolder = new NewsTypeBigVedioViewHolder(mInflater.inflate(
                        R.layout.item_news_type_big_video, parent, false));
                break;
            case NEWS_TYPE_SMALL_VEDIO:
                itemViewHolder = new NewsTypeSmallVedioViewHolder(mInflater
                        .inflate(R.layout.item_news_type_small_video, parent,
                                false));
                break;
            case NEWS_TYPE_AUDIO_ONE:
                itemViewHolder = new NewsTypeAudioOneViewHolder(mInflater
                        .inflate(R.layout.item_news_type_audio1, parent, false));
                break;
            case NEWS_TYPE_AUDIO_TWO:
                itemViewHolder = new NewsTypeAudioTwoViewHolder(mInflater
                        .inflate(R.layout.item_news_type_audio2, parent, false));
                break;
            case NEWS_TYPE_PORTRAIT_THREE_IMAGE:
                itemViewHolder = new NewsTypePortraitImagesViewHolder(mInflater
                        .inflate(R.layout.item_news_type_portrait_images,
                                parent, false));
                break;
            case NEWSTYPEAD:
                itemViewHolder = new NewsTypeAdViewHolder(mInflater
                        .inflate(R.layout.item_news_type_big_ad,
                                parent, false));
                break;
            default:
                itemViewHolder = null;
                break;
        }

        return itemViewHolder;
    }

    /**
     * Clears, refills and filters before notifying. Unlike refreshDataAdd it has no null or empty
     * check, so an empty list empties the feed.
     */
    public void refreshData(List<NewsItemData> mList) {
        mDataList.clear();
        mDataList.addAll(mList);
        mDataList = RepeatedFilter.filter(mDataList);
        notifyDataSetChanged();
    }

    /**
     * New items go ahead of the existing ones. Example: [A,B] with new [C,D] becomes [C,D,A,B]
     * before filtering. A null or empty list changes nothing and sends no notification.
     */
    public void refreshDataAdd(List<NewsItemData> mList) {
        if (mList != null && mList.size() > 0) {
            mDataList.addAll(0, mList);
            mDataList = RepeatedFilter.filter(mDataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends at the end; for example, [A,B] plus [C] gives [A,B,C] before filtering.
     */
    public void addData(List<NewsItemData> mList) {
        mDataList.addAll(mList);
        mDataList = RepeatedFilter.filter(mDataList);
        notifyDataSetChanged();
    }

    /**
     * The view type is recomputed for each branch. The big-video and audio-one holders also
     * receive the position, and every news holder gets mContext.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == NEWS_TYPE_TITLE_ARTICLE) {
            ((NewsTypeTitleArticleViewHolder) holder).updateView(mContext,
                    (NewsItemData) mDataList.get(position));
        } else if (getItemViewType(position) == NEWS_TYPE_TITLE_DESCRIPTION) {
            ((NewsTypeTitleDescriptionViewHolder) holder).updateView(mContext,
                    (NewsItemData) mDataList.get(position));
        } else if (getItemViewType(position) == NEWS_TYPE_SINGLE_IMAGE) {
            ((NewsTypeSingleImageViewHolder) holder).updateView(mContext,
                    (NewsItemData) mDataList.get(position));
        } else if (getItemViewType(position) == NEWS_TYPE_THREE_IMAGES) {
            ((NewsTypeImagesViewHolder) holder).updateView(mContext,
                    (NewsItemData) mDataList.get(position));
        } else if (getItemViewType(position) == NEWS_TYPE_BIG_VEDIO) {
            ((NewsTypeBigVedioViewHolder) holder).updateView(mContext,
                    (NewsItemData) mDataList.get(position),position);
        } else if (getItemViewType(position) == NEWS_TYPE_SMALL_VEDIO) {
            ((NewsTypeSmallVedioViewHolder) holder).updateView(mContext,
                    (NewsItemData) mDataList.get(position));
        } else if (getItemViewType(position) == NEWS_TYPE_AUDIO_ONE) {
            ((NewsTypeAudioOneViewHolder) holder).updateView(mContext,
                    (NewsItemData) mDataList.get(position),position);
        } else if (getItemViewType(position) == NEWS_TYPE_AUDIO_TWO) {
            ((NewsTypeAudioTwoViewHolder) holder).updateView(mContext,
                    (NewsItemData) mDataList.get(position));
        } else if (getItemViewType(position) == NEWS_TYPE_BIG_IMAGE) {
            ((NewsTypeBigImageViewHolder) holder).updateView(mContext,
                    (NewsItemData) mDataList.get(position));
        } else if (getItemViewType(position) == NEWS_TYPE_PORTRAIT_THREE_IMAGE) {
            ((NewsTypePortraitImagesViewHolder) holder).updateView(mContext,
                    (NewsItemData) mDataList.get(position));
        }
        // NEWSTYPEAD rows hold an ad view, not NewsItemData, so NewsTypeAdViewHolder has nothing
        // to bind for them.
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The type comes straight from the data, so a new getNewsType value needs a matching case
        // in onCreateViewHolder and a branch in onBindViewHolder.
        return mDataList.get(position) instanceof NewsItemData ? ((NewsItemData) mDataList.get(position)).getNewsType()
                : NEWSTYPEAD;
    }


    /**
     * Returns the adapter's own list, not a copy. Changes made through it show up in the adapter
     * but send no notification.
     */
    public List<Object> getmDataList() {
        return mDataList;
    }

    /**
     * Clears the audio-play flag of the row at that position and leaves non-news rows alone. No
     * notification is sent, so the row's view changes only when it is rebound.
     */
    public void setCurrentPlayStop(int postion) {
        if (mDataList.get(postion) instanceof NewsItemData) {
            ((NewsItemData) mDataList.get(postion)).setAudioPlay(false);
        }
    }

    /**
     * Inserts before the current item at position and shifts later rows down by one. The bound is
     * strict: with 5 items, position 5 (the end) is refused, and so is a null view. No
     * notification is sent here.
     */
    public void addADViewToPosition(int position, NativeExpressADView adView) {
        if (position >= 0 && position < mDataList.size() && adView != null) {
            mDataList.add(position, adView);
        }
    }
    /**
     * Same insertion rule as addADViewToPosition, but for an ad carried as NewsItemData, which
     * then takes its view type from getNewsType like any news row.
     */
    public void addADToPosition(int position, NewsItemData adView) {
        if (position >= 0 && position < mDataList.size() && adView != null) {
            mDataList.add(position, adView);
        }
    }

    /**
     * Removes the entry at position and reports only that single removal through mXRecyclerView's
     * adapter instead of notifying a full data change.
     */
    public void removeADView(int position, AnimRFRecyclerView mXRecyclerView, NativeExpressADView adView) {
        mDataList.remove(position);

        mXRecyclerView.getAdapter().notifyItemRemoved(position);
    }


    /**
     * Finds a title text and an express_ad_container group in the given view.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ViewGroup container;

        public CustomViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            container = (ViewGroup) view.findViewById(R.id.express_ad_container);
        }
    }
}
