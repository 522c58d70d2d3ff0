/*
 * Flips between two item views supplied by ScrollAdViewAdapter. setAdapter creates and fills both
 * views, and start schedules the scroll runnable. Each run loads the next item into the hidden
 * view, animates both views, swaps the current and next references, and reschedules itself. The
 * cycle stops when the view is detached or the adapter is replaced.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.renleria.news.ui.adapter.ScrollAdViewAdapter;

/**
 * 竖直轮播的一行广告/推荐：每隔 INTERVAL 毫秒，当前条目向上滑出，下一条从下方滑入。
 */
public class ScrollAdView extends FrameLayout {
    private static final long INTERVAL = 3000;
    private static final long DURATION = 500;
    private ScrollAdViewAdapter adapter;
    private View current, next;
    /**
     * Index of the item shown in current; it wraps to 0 after the last item.
     */
    private int position;

    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            // With 3 items the positions go 1, 2, 0, 1 and so on.
            position = (position + 1) % adapter.getCount();
            adapter.setItem(next, adapter.getItem(position));
            // Placed one height below before sliding up, because after the last swap it still sits
            // one height above.
            next.setTranslationY(getHeight());
            next.animate().translationY(0).setDuration(DURATION).start();
            current.animate().translationY(-getHeight()).setDuration(DURATION).start();
            // The swap means the view that just slid out is reused for the following item.
            View t = current;
            current = next;
            next = t;
            postDelayed(this, INTERVAL);
        }
    };

    public ScrollAdView(Context context) {
        this(context, null);
    }

    public ScrollAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ScrollAdViewAdapter adapter) {
        this.adapter = adapter;
        // Cancels any pending scroll so it never runs against views from the old adapter.
        removeCallbacks(scroll);
        removeAllViews();
        position = 0;
        current = adapter.getView(this);
        next = adapter.getView(this);
        addView(current);
        addView(next);
        adapter.setItem(current, adapter.getItem(0));
        // Pushed far below so it stays out of sight until the first scroll positions it.
        next.setTranslationY(10000);
    }

    // 只有一条时不滚动
    public void start() {
        removeCallbacks(scroll);
        // Reads adapter directly, so setAdapter has to be called before start.
        if (adapter.getCount() > 1) {
            postDelayed(scroll, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending runnable ends the self-rescheduling loop; start has to be called
        // again after reattaching.
        removeCallbacks(scroll);
    }
}
