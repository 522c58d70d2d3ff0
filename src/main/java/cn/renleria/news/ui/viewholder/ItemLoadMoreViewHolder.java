/*
 * Wraps the list footer and switches it between a loading state (spinner visible) and a retry
 * state (spinner removed, error text shown). The adapter decides which state to call.
 */
package cn.renleria.news.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.renleria.news.R;

/**
 * 列表底部：加载中 / 加载失败点击重试
 */
public class ItemLoadMoreViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private ProgressBar progressBar;
    private TextView text;

    public ItemLoadMoreViewHolder(View itemView, Context context) {
        super(itemView);
        // The context is kept only to resolve the string resources in the two state methods.
        mContext = context;
        progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        text = (TextView) itemView.findViewById(R.id.text);
    }

    public void showMore() {
        progressBar.setVisibility(View.VISIBLE);
        text.setText(mContext.getString(R.string.loading));
    }

    public void showRetry() {
        // GONE removes the spinner's space as well, so only the error text remains.
        progressBar.setVisibility(View.GONE);
        text.setText(mContext.getString(R.string.error_tip));
    }
}
