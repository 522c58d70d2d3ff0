/*
 * Shows a selectable list of subscription items for offline reading and keeps the presenter's
 * download-button state in step with the selection. showList replaces the data and then reports
 * whether any real item is selected. A tap on row 0 selects or clears every row at once, while a
 * tap on any other row flips only that row. Items whose menu id is "-1" are ignored both by the
 * "anything selected" test and by the list that getSelectList hands back.
 */
package cn.renleria.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.SubscribeData;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.presenter.OffLineReadPresenter;
import cn.renleria.news.ui.util.DebugUtil;
import cn.renleria.news.ui.viewholder.OffLineReadViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OffLineReadAdapter extends RecyclerView.Adapter<OffLineReadViewHolder> {

    /**
     * Owned copy of the rows; showList refills it rather than keeping the caller's list.
     */
    private List<SubscribeItemData> mDataList = new ArrayList<>();

    private Context mContext;

    private LayoutInflater mInflater;

    private OffLineReadPresenter mPresenter;

    public OffLineReadAdapter(Context context, OffLineReadPresenter presenter) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mPresenter = presenter;
    }

    @Override
    public OffLineReadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OffLineReadViewHolder(mInflater.inflate(R.layout.item_off_line_read, parent, false));
    }

    @Override
    public void onBindViewHolder(OffLineReadViewHolder holder, final int position) {
        holder.updateView(mDataList.get(position), position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 is a select-all toggle: its own flag is inverted and that value is written
                // to every row, itself included.
                if(position == 0) {
                    changeAll(!mDataList.get(position).isSelect());
                } else {
                    // Any other row only flips its own flag, for example a selected row becomes
                    // unselected.
                    changeOne(position, mDataList.get(position).isSelect() ? false : true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void showList(List<SubscribeItemData> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
        mPresenter.canClickDownLoad(hasSelect());
    }

    /**
     *
     * @param isSelect true to select, false to unselect
     */
    private void changeAll(boolean isSelect) {
        for(int i = 0; i < mDataList.size(); i ++) {
            mDataList.get(i).setSelect(isSelect);
        }
        notifyDataSetChanged();
        // Every row now holds isSelect, so that value is reported directly instead of rescanning
        // with hasSelect().
        mPresenter.canClickDownLoad(isSelect);
    }

    private void changeOne(int position, boolean isSelect) {
        // The row is redrawn and the presenter called only when the flag really changes.
        if(mDataList.get(position).isSelect() != isSelect) {
            mDataList.get(position).setSelect(isSelect);
            notifyItemChanged(position);
            mPresenter.canClickDownLoad(hasSelect());
        }
    }

    /**
     * Returns true at the first selected item whose menu id is not "-1"; an empty list gives
     * false.
     */
    private boolean hasSelect() {
        for (SubscribeItemData data : mDataList) {
            if(data.isSelect() && !data.getMenuId().equals("-1")) {
                return true;
            }
        }
        return false;
    }

    //获取选中的频道
    public SubscribeData getSelectList(){
        // Builds a fresh SubscribeData from the selected items in list order, using the same "-1"
        // filter as hasSelect().
        SubscribeData data = new SubscribeData();
        List<SubscribeItemData> selectList = new ArrayList<>();
        for(int i = 0; i < mDataList.size(); i ++){
            if(mDataList.get(i).isSelect() && !mDataList.get(i).getMenuId().equals("-1")){//选中
                selectList.add(mDataList.get(i));
            }
        }
        DebugUtil.debug(">>>>>>>" + selectList.size());
        data.setSubscribed(selectList);
        return data;
    }
}
