/*
 * Lists news items in the audio layout through TranceiverViewHolder and reports row taps to a
 * CallBack. Every row uses the same layout whatever its view type. refreshData replaces the items
 * and addData appends to them. getList returns the live backing list, not a copy.
 */
package cn.renleria.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.renleria.news.R;
import cn.renleria.news.ui.constant.Constant;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.presenter.TranscriverPresenter;
import cn.renleria.news.ui.viewholder.TranceiverViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TranceiverListAdapter extends RecyclerView.Adapter implements Constant{

    private List<NewsItemData> mDataList = new ArrayList<>();

    private Context mContext;

    TranscriverPresenter mPresenter;

    LayoutInflater mInflater;

    public TranceiverListAdapter(Context context, TranscriverPresenter presenter) {
        this.mContext = context;
        this.mPresenter = presenter;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is ignored, so every row is built from the second audio layout.
        View view = mInflater.inflate(R.layout.item_news_type_audio2, parent , false);
        return new TranceiverViewHolder(view);
    }

    public void refreshData(List<NewsItemData> list) {
        Log.e("tag","refreshData="+list.size());
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<NewsItemData> list){
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((TranceiverViewHolder) holder).updateView(mContext, mDataList.get(position));

        // A fresh listener is set on each bind so that it carries the position of the row being
        // bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at tap time; if setCallBack was never called, this throws a
                // NullPointerException.
                listener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Changes made through the returned list skip adapter notifications until the next refresh.
     */
    public List<NewsItemData> getList() {
        return mDataList;
    }

    private CallBack listener;

    public void setCallBack(CallBack listener) {
        this.listener = listener;
    }

    public interface CallBack{
        void onClick(int position);
    }
}
