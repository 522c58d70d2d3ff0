/*
 * A horizontal scroll view that reports touch state on the default EventBus. It posts a
 * LiveScrollEvent of type 3 while a finger is down or moving, and type 4 when the gesture ends or
 * is cancelled.
 */
package cn.renleria.news.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import cn.renleria.news.ui.event.LiveScrollEvent;

import org.greenrobot.eventbus.EventBus;

public class LiveHScrollView extends HorizontalScrollView {
    public LiveHScrollView(Context context) {
        super(context);
    }

    public LiveHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveHScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.e("state=", getScrollX() + "===");
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Type 3 is posted only when the static LiveScrollEvent.type is not already 3.
                if (LiveScrollEvent.type != 3) {
                    EventBus.getDefault().post(new LiveScrollEvent(3));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (LiveScrollEvent.type != 3) {
                    EventBus.getDefault().post(new LiveScrollEvent(3));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel always post type 4, without checking the current type.
                EventBus.getDefault().post(new LiveScrollEvent(4));
                break;
        }

        // The event still goes to HorizontalScrollView, so scrolling works as usual.
        return super.onTouchEvent(ev);
    }
}
