/*
 * Extends RecyclerView with two behaviours. The first is a stricter upward-scroll check that
 * treats a partly scrolled-off first child as not yet at the top. The second is a one-shot
 * load-more trigger: when scrolling settles, positions are read from the layout manager, and if
 * the last fully visible item is the last item, the loading flag is set and the callback runs. No
 * further calls happen until the owner calls setLoading(false).
 */
package cn.renleria.news.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MyRecyclerView extends RecyclerView {

    private int currentVisibleItemCount = 0; // 当前可见的条目的个数
    private int totalItemCount = 0; // 所有的Item个数
    private int firstVisibleItemPosition = 0; // 滑动到顶部的时候第一个可见条目的position
    private int lastCompleteVisiblePosition = 0; // 滑动到底部的时候最后一个可见条目的position
    private boolean isLoading = false; // 是否在加载更多过程中

    private LoadMoreCallBack callBack;
    private LinearLayoutManager manager;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // 判断RecyclerView是否已经滑动到了顶部
        // -1表示是顶部
        // 1表示是底部
        boolean result = false;
        // Covers direction -1 and also 0. A first child whose top is above zero still counts as
        // scrollable upward, even when the superclass says it is not.
        if (direction < 1) {
            boolean original = super.canScrollVertically(direction);
            result = original || getChildAt(0) != null && getChildAt(0).getTop() < 0;
        } else {
            result = super.canScrollVertically(direction);
        }
        return result;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (!isLoading && state == RecyclerView.SCROLL_STATE_IDLE) {
            currentVisibleItemCount = getChildCount();

            if (getLayoutManager() instanceof GridLayoutManager) {
                totalItemCount = getLayoutManager().getItemCount();
                firstVisibleItemPosition = ((GridLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
            }
            // GridLayoutManager extends LinearLayoutManager, so for a grid this branch also runs
            // and overwrites the values just read. Other layout managers leave all three fields at
            // their previous values.
            if (getLayoutManager() instanceof LinearLayoutManager) {
                totalItemCount = getLayoutManager().getItemCount();
                firstVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                lastCompleteVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition();
            }
            // Example: with 20 items and a last fully visible position of 19, 19 >= 19 holds and
            // loading starts. With an empty adapter the finder returns -1, and -1 >= -1 also
            // fires.
            if (!isLoading && lastCompleteVisiblePosition >= totalItemCount - 1 && callBack != null) {
                isLoading = true;
                callBack.onLoadMore();
            }
        }
    }

    private LinearLayoutManager getManager() {
        if (manager == null && getLayoutManager() instanceof LinearLayoutManager) {
            manager = (LinearLayoutManager) getLayoutManager();
        }

        return manager;
    }


    public void setCallBack(LoadMoreCallBack callBack) {
        this.callBack = callBack;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public interface LoadMoreCallBack {
        void onLoadMore();
    }

}
