/*
 * A ViewPager whose finger swiping can be switched off. While the flag is set, the pager neither
 * intercepts nor handles touches, so page changes can only come from code.
 */
package cn.renleria.news.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动的 ViewPager（底部 Tab 切页、视频全屏时不允许左右滑）
 */
public class HomeViewPager extends ViewPager {
    /**
     * False by default, so the pager swipes normally until setNotTouchScoll(true) is called.
     */
    private boolean notTouchScroll;

    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNotTouchScoll(boolean notTouchScroll) {
        this.notTouchScroll = notTouchScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets child views keep the gesture instead of the pager stealing a
        // horizontal drag.
        return !notTouchScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, returns false without calling super, so the pager ignores drags.
        return !notTouchScroll && super.onTouchEvent(ev);
    }
}
