/*
 * Renders a special-topic page as one RecyclerView of news items with mixed layouts, plus sticky
 * section headers from the timehop StickyRecyclerHeadersAdapter. Each item's news type serves
 * directly as its view type. That type chooses both the layout inflated in onCreateViewHolder and
 * the holder cast and updateView call in onBindViewHolder. Type 10 is the topic's own header
 * block, and it is the only one bound with the presenter. Items with the same getPosition() value
 * share one sticky header, whose text is the tagKey of the item the library asks about.
 * refreshData replaces the list and addData appends to it; both redraw the whole list.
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
import cn.renleria.news.ui.presenter.SpecialTopicPresenter;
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
import cn.renleria.news.ui.viewholder.SpecialTopicViewHolder;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpecialTopicAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter, Constant {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Single backing list shared by the item rows, the view types and the sticky-header lookups.
     */
    private List<NewsItemData> mList = new ArrayList<>();

    private SpecialTopicPresenter mPresenter;

    public SpecialTopicAdapter(Context context, SpecialTopicPresenter presenter) {
        this.mContext = context;
        this.mPresenter = presenter;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent rows with an equal id fall under one sticky header; items with positions 0, 0,
        // 1 give two headers, the second starting at the third row.
        return mList.get(position).getPosition();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.view_special_header, parent, false);

        // ViewHolder is abstract, so an empty anonymous subclass is enough; the header is reached
        // only through itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView tag = (TextView) holder.itemView.findViewById(R.id.tag);
        // The header text is the tag key of the item at the position the sticky-header library
        // passes in.
        tag.setText(mList.get(position).getTagKey());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // A view type that matches no case leaves holder null, and that null is returned.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            // The literal 10 sits in the same switch as the Constant news types, so it must differ
            // from every one of them, or the case labels would clash and not compile.
            case 10://专题头部
                view = mInflater.inflate(R.layout.item_special_topic_header, parent, false);
                holder = new SpecialTopicViewHolder(view);
                break;
            case NEWS_TYPE_TITLE_ARTICLE://标题+文章
                view = mInflater.inflate(R.layout.item_news_type_title_article, parent, false);
                holder = new NewsTypeTitleArticleViewHolder(view);
                break;

            case NEWS_TYPE_BIG_IMAGE://大图头条
                view = mInflater.inflate(R.layout.item_news_type_big_image, parent, false);
                holder = new NewsTypeBigImageViewHolder(view);
                break;

            case NEWS_TYPE_TITLE_DESCRIPTION://标题+摘要
                view = mInflater.inflate(R.layout.item_news_type_title_description, parent, false);
                holder = new NewsTypeTitleDescriptionViewHolder(view);
                break;

            case NEWS_TYPE_SINGLE_IMAGE://标题+单图片
                view = mInflater.inflate(R.layout.item_news_type_single_image, parent, false);
                holder = new NewsTypeSingleImageViewHolder(view);
                break;

            case NEWS_TYPE_THREE_IMAGES://标题+多图
                view = mInflater.inflate(R.layout.item_news_type_images, parent, false);
                holder = new NewsTypeImagesViewHolder(view);
                break;

            case NEWS_TYPE_BIG_VEDIO://标题+大视频
                view = mInflater.inflate(R.layout.item_news_type_big_video, parent, false);
                holder = new NewsTypeBigVedioViewHolder(view);
                break;

            case NEWS_TYPE_SMALL_VEDIO://标题+小视频
                view = mInflater.inflate(R.layout.item_news_type_small_video, parent, false);
                holder = new NewsTypeSmallVedioViewHolder(view);
                break;

            case NEWS_TYPE_AUDIO_ONE://音频类型一
                view = mInflater.inflate(R.layout.item_news_type_audio1, parent, false);
                holder = new NewsTypeAudioOneViewHolder(view);
                break;

            case NEWS_TYPE_AUDIO_TWO://音频类型二
                view = mInflater.inflate(R.layout.item_news_type_audio2, parent, false);
                holder = new NewsTypeAudioTwoViewHolder(view);
                break;
            case NEWS_TYPE_PORTRAIT_THREE_IMAGE://标题+竖图
                view = mInflater.inflate(R.layout.item_news_type_portrait_images, parent, false);
                holder = new NewsTypePortraitImagesViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Each branch casts the holder to the class that onCreateViewHolder builds for the same
        // type. If the two mappings drift apart, the cast fails with a ClassCastException. Only
        // big video and audio-one also receive the row position.
        if(getItemViewType(position) == 10) {
            ((SpecialTopicViewHolder) holder).updateView(mContext, mList.get(position), mPresenter);
        } else if (getItemViewType(position) == NEWS_TYPE_TITLE_ARTICLE) {
            ((NewsTypeTitleArticleViewHolder) holder).updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == NEWS_TYPE_TITLE_DESCRIPTION) {
            ((NewsTypeTitleDescriptionViewHolder) holder).updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == NEWS_TYPE_SINGLE_IMAGE) {
            ((NewsTypeSingleImageViewHolder) holder).updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == NEWS_TYPE_THREE_IMAGES) {
            ((NewsTypeImagesViewHolder) holder).updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == NEWS_TYPE_BIG_VEDIO) {
            ((NewsTypeBigVedioViewHolder) holder).updateView(mContext, mList.get(position), position);
        } else if (getItemViewType(position) == NEWS_TYPE_SMALL_VEDIO) {
            ((NewsTypeSmallVedioViewHolder) holder).updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == NEWS_TYPE_AUDIO_ONE) {
            ((NewsTypeAudioOneViewHolder) holder).updateView(mContext, mList.get(position), position);
        } else if (getItemViewType(position) == NEWS_TYPE_AUDIO_TWO) {
            ((NewsTypeAudioTwoViewHolder) holder).updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == NEWS_TYPE_BIG_IMAGE) {
            ((NewsTypeBigImageViewHolder)holder).updateView(mContext,mList.get(position));
        } else if (getItemViewType(position) == NEWS_TYPE_PORTRAIT_THREE_IMAGE) {
            ((NewsTypePortraitImagesViewHolder)holder).updateView(mContext,mList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's news type is used as the view type without any mapping, so the item data
        // decides which holder is used.
        return mList.get(position).getNewsType();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces all items and redraws the whole list.
     */
    public void refreshData(List<NewsItemData> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page after the current items and redraws everything, not just the new
     * range.
     */
    public void addData(List<NewsItemData> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
