/*
 * Shows the items of a live event in a RecyclerView, choosing each row's layout from the item's
 * news type and the int `from` given at construction. refreshData rebuilds the list from a
 * LiveListData. When the data carries images, it first puts a synthetic 100016 item at the front
 * to hold them. getItemViewType reads each item's news type, onCreateViewHolder inflates the
 * matching holder and onBindViewHolder casts the holder back by the same type and passes it the
 * item. refreshData itself sends no change notification.
 */
package cn.renleria.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.renleria.news.R;
import cn.renleria.news.ui.constant.LiveConstant;
import cn.renleria.news.ui.data.LiveItemData;
import cn.renleria.news.ui.data.LiveListData;
import cn.renleria.news.ui.viewholder.LiveConversationViewHolder;
import cn.renleria.news.ui.viewholder.LiveHScrollViewHolder;
import cn.renleria.news.ui.viewholder.LiveTextorImgViewHolder;
import cn.renleria.news.ui.viewholder.LiveVideoViewHolder;
import cn.renleria.news.ui.widget.SafeList;

/**
 * RecyclerView Adapter to inflate and update Live sub-view according to the
 * return value of getItemViewType().
 */
public class LiveAdapter extends RecyclerView.Adapter implements LiveConstant {

    private SafeList<LiveItemData> mDataList;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Selects layout variants. Value 9 gets the xianchang text/image and scroller layouts, 8 gets
     * the fangtan scroller, and any other value gets the zhibo layouts.
     */
    private int from;

    public LiveAdapter(Context context, int from) {
        super();

        this.mDataList = new SafeList<>();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.from = from;
    }

    /**
     * The list is cleared first, so each call replaces the previous contents rather than adding to
     * them.
     */
    public void refreshData(LiveListData liveListData) {
        mDataList.clear();

        // prepend a horizontal image scroller item when the list carries images
        if ((liveListData.getImages() != null)
                && (liveListData.getImages().size() > 0)) {
            // Synthetic row that carries all images of the list; its type 100016 routes it to
            // LiveHScrollViewHolder in onCreateViewHolder and onBindViewHolder.
            LiveItemData liveItemData = new LiveItemData();
            liveItemData.setNewsType(100016);
            liveItemData.setImages(liveListData.getImages());
            // Inserted at index 0 of the passed object's own table list, so it becomes the first
            // row. Example: a table list [A,B] with images becomes [images,A,B] in that object and
            // in mDataList.
            liveListData.getTablelist().add(0, liveItemData);
        }
        mDataList.addAll(liveListData.getTablelist());
    }

    public void addData() {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder itemViewHolder = null;

        // viewType is the item's news type from getItemViewType. Each case here must match the
        // holder class that onBindViewHolder casts to for the same type.
        switch (viewType) {
            // 10011 and 10012 share one holder class; only `from` decides which of the two layouts
            // is inflated.
            case 10011:
            case 10012:
                if (from == 9) {
                    itemViewHolder = new LiveTextorImgViewHolder(
                            mInflater.inflate(
                                    R.layout.layout_live_xianchang_textorimg,
                                    parent, false));
                } else {
                    itemViewHolder = new LiveTextorImgViewHolder(
                            mInflater.inflate(
                                    R.layout.layout_live_zhibo_text_img, parent,
                                    false));
                }

                break;
            case 10013:
                itemViewHolder = new LiveVideoViewHolder(mInflater.inflate(
                        R.layout.layout_live_video, parent, false));
                break;
            // 10014 and 10015 use the same holder class with the left and right layouts, so both
            // are bound the same way.
            case 10014:
                itemViewHolder = new LiveConversationViewHolder(
                        mInflater.inflate(R.layout.layout_live_left, parent,
                                false));
                break;
            case 10015:
                itemViewHolder = new LiveConversationViewHolder(
                        mInflater.inflate(R.layout.layout_live_right, parent,
                                false));
                break;
            case 100016:
                if (from == 8) {
                    itemViewHolder = new LiveHScrollViewHolder(
                            mInflater.inflate(
                                    R.layout.layout_live_fangtan_scroll_imgs,
                                    parent, false));
                } else if (from == 9) {
                    itemViewHolder = new LiveHScrollViewHolder(
                            mInflater.inflate(
                                    R.layout.layout_live_xianchang_scroll_imgs,
                                    parent, false));
                } else {
                    itemViewHolder = new LiveHScrollViewHolder(
                            mInflater.inflate(
                                    R.layout.layout_live_zhibo_scroll_imgs,
                                    parent, false));
                }

                break;
            // Types not listed get a text/image holder, but onBindViewHolder has no branch for
            // them, so such rows are inflated and left unfilled.
            default:
                itemViewHolder = new LiveTextorImgViewHolder(mInflater.inflate(
                        R.layout.layout_live_xianchang_textorimg, parent, false));
                break;
        }

        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The type is looked up again for each branch. Only the video holder also receives the
        // position, and only the scroller holder receives the Context.
        if (getItemViewType(position) == 10014) {
            ((LiveConversationViewHolder) holder).updateView(mDataList.get(position));
        } else if (getItemViewType(position) == 10015) {
            ((LiveConversationViewHolder) holder).updateView(mDataList.get(position));
        } else if (getItemViewType(position) == 10011) {
            ((LiveTextorImgViewHolder) holder).updateView(mDataList.get(position));
        } else if (getItemViewType(position) == 10012) {
            ((LiveTextorImgViewHolder) holder).updateView(mDataList.get(position));
        } else if (getItemViewType(position) == 10013) {
            ((LiveVideoViewHolder) holder).updateView(mDataList.get(position),
                    position);
        } else if (getItemViewType(position) == 100016) {
            ((LiveHScrollViewHolder) holder).updateView(mDataList.get(position), mContext);
        }


    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's news type is cast to int so it can serve directly as RecyclerView's view
        // type.
        return (int) mDataList.get(position).getNewsType();
    }


}
