/*
 * Wraps the list's end-of-data footer view; it holds no state and binds nothing.
 */
package cn.renleria.news.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表底部：已经到底了（文字在布局里）
 */
public class ItemLoadFinishViewHolder extends RecyclerView.ViewHolder {

    public ItemLoadFinishViewHolder(View itemView) {
        super(itemView);
    }
}
