/*
 * A ViewPager that catches the IllegalArgumentException the support ViewPager can throw from its
 * touch handling during multi-finger gestures, and treats that event as unhandled instead of
 * crashing.
 */
package cn.renleria.news.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片缩放页的 ViewPager：双指缩放时 ViewPager 会抛 "pointerIndex out of range"，这里忽略该异常
 */
public class MultiTouchViewPager extends ViewPager {

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // When this throws, the event is dropped as not intercepted, and the child keeps
            // receiving events.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // A caught exception is reported as an unconsumed event; the pager does not move for
            // that event.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
