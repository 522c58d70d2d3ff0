package cn.renleria.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.WithdrawRecord;
import cn.renleria.news.ui.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录列表（行布局沿用 item_mywallet）：提现去向和状态、时间、金额
 */
public class WithdrawRecordAdapter extends RecyclerView.Adapter<WithdrawRecordAdapter.RecordViewHolder> {
    private LayoutInflater mInflater;
    private List<WithdrawRecord.ItemRecord> list = new ArrayList<>();

    public WithdrawRecordAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void refresh(List<WithdrawRecord.ItemRecord> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(mInflater.inflate(R.layout.item_mywallet, parent, false));
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        holder.update(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class RecordViewHolder extends RecyclerView.ViewHolder {
        private TextView textTitle;
        private TextView textTime;
        private TextView textScore;

        RecordViewHolder(View itemView) {
            super(itemView);
            textTitle = (TextView) itemView.findViewById(R.id.text_title);
            textTime = (TextView) itemView.findViewById(R.id.text_time);
            textScore = (TextView) itemView.findViewById(R.id.text_score);
        }

        void update(WithdrawRecord.ItemRecord record) {
            String title = textTitle.getContext().getString(R.string.withdraw_to, TextUtils.isEmpty(record.withdrawTo) ? "" : record.withdrawTo);
            if (!TextUtils.isEmpty(record.status)) {
                title = title + "（" + record.status + "）";
            }
            textTitle.setText(title);
            textTime.setText(AppUtil.dateToTime(String.valueOf(record.updateTime)));
            textScore.setText("-" + textScore.getContext().getString(R.string.money_yuan, record.moneyAmount));
        }
    }
}
