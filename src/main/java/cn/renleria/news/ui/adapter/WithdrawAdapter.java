/*
 * Shows withdrawal options as tiles that give a points amount and a text, and highlights the one
 * chosen. Selection is single-choice: a tap clears isSleect on every item, sets it on the tapped
 * one, redraws everything and passes that item to the CallBack. While no callback is set, taps are
 * ignored entirely, so nothing can be selected until setCallBack has been called.
 */
package cn.renleria.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.ScopeModel;

import java.util.ArrayList;
import java.util.List;

public class WithdrawAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mInflater;

    private List<ScopeModel.ScopeItem> list;

    public WithdrawAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        list = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WithdrawViewHolser(mInflater.inflate(R.layout.item_withdraw, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WithdrawViewHolser viewHolser = (WithdrawViewHolser) holder;
        viewHolser.update(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public void refresh(List<ScopeModel.ScopeItem> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Non-static inner class so the click handler can reach the adapter's list, its callback and
     * notifyDataSetChanged.
     */
    public class WithdrawViewHolser extends RecyclerView.ViewHolder {

        protected TextView textJine;
        protected TextView textJifen;
        protected RelativeLayout relativeLayout;

        public WithdrawViewHolser(View itemView) {
            super(itemView);
            initView(itemView);
        }

        public void update(final ScopeModel.ScopeItem scopeModel) {
            // The score is shown with the points suffix, so a score of 100 reads "100积分".
            textJifen.setText(scopeModel.score + "积分");
            textJine.setText(scopeModel.text);
            // The background is set on every bind in both states, so a recycled tile does not keep
            // another item's highlight.
            if (scopeModel.isSleect) {
                relativeLayout.setBackgroundResource(R.drawable.bg_edit_tixian_select);
            } else {
                relativeLayout.setBackgroundResource(R.drawable.bg_edit_tixian);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (calCallBack != null) {
                        // Every item is cleared first because the earlier choice may be any row,
                        // visible or not.
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).isSleect = false;
                        }
                        scopeModel.isSleect = true;
                        // A full redraw is used because the old highlight may be on any row.
                        notifyDataSetChanged();
                        calCallBack.onClick(scopeModel);
                    }
                }
            });
        }

        private void initView(View rootView) {
            textJine = (TextView) rootView.findViewById(R.id.text_jine);
            textJifen = (TextView) rootView.findViewById(R.id.text_jifen);
            relativeLayout = (RelativeLayout) rootView.findViewById(R.id.layout);
        }
    }

    public interface CallBack {
        void onClick(ScopeModel.ScopeItem scopeModel);
    }

    /**
     * Public field, so it can also be assigned directly, bypassing setCallBack.
     */
    public CallBack calCallBack;

    public void setCallBack(CallBack callBack) {
        calCallBack = callBack;
    }

}
