/*
 * A RecyclerView that holds starting and moving touch coordinates and a listener with scrolling
 * and not-scrolling callbacks, which callers set through setOnScrollStateListener.
 */
package cn.renleria.news.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LiveRecyclerView extends RecyclerView {
    /**
     * dowbX starts at 10, while the other coordinates start at 0.
     */
    private float dowbX = 10;
    private float moveX = 0;
    private float dowbY = 0;
    private float moveY = 0;

    public LiveRecyclerView(Context context) {
        super(context);
    }

    public LiveRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Stays null until setOnScrollStateListener is called.
     */
    OnScrollStateListener onScrollStateListener;

    public void setOnScrollStateListener(OnScrollStateListener onScrollStateListener) {
        this.onScrollStateListener = onScrollStateListener;
    }

    /**
     * Two callbacks: one for when the list is scrolling and one for when it is not.
     */
    public static interface OnScrollStateListener {
        void isNotOnscroll();

        void isOnScroll();
    }


}
