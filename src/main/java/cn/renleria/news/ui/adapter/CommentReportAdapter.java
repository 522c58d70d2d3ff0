/*
 * Lists comment-report options in a RecyclerView, using one layout for every row. Each row's view
 * is tagged with its model. At bind time the holder receives the whole list and the callback, so
 * it can act across rows. getSelectModel returns the first selected option, and setNoselect clears
 * the selection.
 */
package cn.renleria.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.renleria.news.R;
import cn.renleria.news.ui.model.CommentReportItemModel;
import cn.renleria.news.ui.viewholder.CommentReportViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentReportAdapter extends RecyclerView.Adapter {

    private List<CommentReportItemModel> list;
    private LayoutInflater mInflater;
    private Context mContext;
    private Callback callback;


    public CommentReportAdapter(Context mContext) {
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        list = new ArrayList<>();
    }

    @Override
    public CommentReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_item_comment_report, parent, false);
        return new CommentReportViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentReportViewHolder viewHolder = (CommentReportViewHolder) holder;
        viewHolder.itemView.setTag(list.get(position));
        // The callback is read at bind time, so setCallback must run before rows bind for them to
        // get it.
        viewHolder.update(position, list, callback);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void refresh(List<CommentReportItemModel> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Scans in order, skipping null entries, and returns the first model with isSelect set;
     * returns null when none is selected or the list is empty.
     */
    public CommentReportItemModel getSelectModel() {
        CommentReportItemModel model;
        for (int i = 0; i < list.size(); i++) {
            model = list.get(i);
            if (model == null) continue;
            if (model.isSelect) return model;
        }
        return null;
    }

    /**
     * Clears isSelect on every non-null model and redraws all rows so none shows as selected.
     */
    public void setNoselect() {
        for (int i = 0; i < list.size(); i++) {
            CommentReportItemModel model = list.get(i);
            if (model == null) continue;
            model.isSelect = false;
        }
        notifyDataSetChanged();

    }

    public interface Callback {
        void onRefresh();
    }

}
