/*
 * Shows a friend's score records, one row each with a remark and a score. addData appends items
 * and notifies a full change, and each row is filled by WalletViewHolder.update.
 */
package cn.renleria.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.FriendsDetailModel;

import java.util.ArrayList;
import java.util.List;

public class MyFriendsDetailAdapter extends RecyclerView.Adapter {

    private Context mContext;
    LayoutInflater mInflater;

    /**
     * Public and read directly by onBindViewHolder; outside changes need a notify call to appear.
     */
    public List<FriendsDetailModel.FriendsItem> list;

    public MyFriendsDetailAdapter(Context context) {
        mContext = context;
        list = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WalletViewHolder(mInflater.inflate(R.layout.item_friends_detail, parent, false));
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
     * Appends rather than replaces, so earlier items stay at the top.
     */
    public void addData(List<FriendsDetailModel.FriendsItem> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public class WalletViewHolder extends RecyclerView.ViewHolder {

        protected TextView scoreText;
        protected TextView textTitle;

        public WalletViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }
        /**
         * Writes the remark and the score with a leading plus; for example, a score of 5 shows as
         * "+5".
         */
        public void update(final FriendsDetailModel.FriendsItem model) {

            textTitle.setText(model.remark);
            scoreText.setText("+" + model.score);

        }

        private void initView(View rootView) {
            textTitle = (TextView) rootView.findViewById(R.id.text_title);
            scoreText = (TextView) rootView.findViewById(R.id.text_score);

        }
    }
}
