/*
 * A LinearLayoutManager that, once attached to an AnimRFRecyclerView, passes each vertical scroll
 * through that view's zoomHeader before the list moves and again after the list has hit its top.
 * On any other RecyclerView it scrolls exactly like its parent class.
 */
package cn.renleria.news.ui.widget.rfview.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.renleria.news.ui.widget.rfview.AnimRFRecyclerView;

/**
 * AnimRFRecyclerView 用的布局管理器：滚动列表前后把拖动距离交给它的顶部图片缩放
 */
public class AnimRFLinearLayoutManager extends LinearLayoutManager {
    /**
     * Set on every attach. It is null when the host is not an AnimRFRecyclerView, which turns
     * scrollVerticallyBy into a plain scroll.
     */
    private AnimRFRecyclerView recyclerView;

    public AnimRFLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view instanceof AnimRFRecyclerView ? (AnimRFRecyclerView) view : null;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (recyclerView == null) {
            return super.scrollVerticallyBy(dy, recycler, state);
        }
        // 先缩回放大的图片，再滚动列表；到顶后剩余的下拉用来放大图片
        int consumed = recyclerView.zoomHeader(dy, false);
        int rest = dy - consumed;
        int scrolled = super.scrollVerticallyBy(rest, recycler, state);
        // Both values are negative on a downward pull, so scrolled > rest means the list stopped
        // short of its top.
        if (rest < 0 && scrolled > rest) {
            // Example: dy = -30 and zoomHeader takes 0, so rest = -30; the list moves only -10
            // before its top, so the other -20 goes to zoomHeader with true.
            consumed += recyclerView.zoomHeader(rest - scrolled, true);
        }
        // The header's share and the list's share are reported to RecyclerView as one consumed
        // amount.
        return consumed + scrolled;
    }
}
