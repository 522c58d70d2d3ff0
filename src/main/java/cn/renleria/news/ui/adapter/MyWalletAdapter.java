/*
 * Shows score records in a wallet list. Each row has a remark, an update time formatted by
 * AppUtil.dateToTime and a score with a leading plus. addData appends records and notifies a full
 * change, and WalletViewHolder.update fills each row.
 */
package cn.renleria.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.model.MyWalletModel;
import cn.renleria.news.ui.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class MyWalletAdapter extends RecyclerView.Adapter {

    private Context mContext;
    LayoutInflater mInflater;

    /**
     * Public and read directly by onBindViewHolder; outside changes need a notify call to appear.
     */
    public List<MyWalletModel.ScoreRecordItem> list;

    public MyWalletAdapter(Context context) {
        mContext = context;
        list = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WalletViewHolder(mInflater.inflate(R.layout.item_mywallet, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((WalletViewHolder) holder).update(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends rather than replaces, so adding the same records twice lists them twice.
     */
    public void addData(List<MyWalletModel.ScoreRecordItem> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public class WalletViewHolder extends RecyclerView.ViewHolder {

        protected TextView scoreText;
        protected TextView textTitle;
        protected TextView textTime;
        protected View rootView;

        public WalletViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * Sets every text view on each bind, so nothing from an earlier row is left on a recycled
         * view.
         */
        public void update(final MyWalletModel.ScoreRecordItem model) {

            textTitle.setText(model.remark);
            textTime.setText(AppUtil.dateToTime(model.updateTime));

            // With an empty score the text is cleared, so a recycled row does not keep the previous
            // row's score.
            if (!TextUtils.isEmpty(model.score)) {
                // Every space in the score is removed before the plus is added; for example, "1 0"
                // becomes "+10".
                scoreText.setText("+" + model.score.replace(" ", ""));
            } else {
                scoreText.setText("");
            }

        }

        private void initView(View rootView) {
            textTitle = (TextView) rootView.findViewById(R.id.text_title);
            textTime = (TextView) rootView.findViewById(R.id.text_time);
            scoreText = (TextView) rootView.findViewById(R.id.text_score);

        }
    }
}
