/*
 * A ViewPager that records whether the last touch event it handled was anything other than a
 * finger lift, and exposes this through isFail.
 */
package cn.renleria.news.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class LiveViewPager extends ViewPager {
    public LiveViewPager(Context context) {
        super(context);
    }

    public LiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private boolean isFail;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event sets the flag first, and only ACTION_UP clears it. After a drag that ends
        // with UP, isFail is false; during a drag or after CANCEL, it is true.
        isFail = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                Log.e("viewpager=",getCurrentItem()+"");
                break;
            case MotionEvent.ACTION_UP:
                isFail = false;
                break;
        }
        // ViewPager still handles the event, so paging is unchanged.
        return super.onTouchEvent(ev);
    }

    public boolean isFail() {
        return isFail;
    }
}
