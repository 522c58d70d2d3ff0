/*
 * Lets the user drag the whole layout to the right. onInterceptTouchEvent records the down point
 * and claims the gesture once it is clearly horizontal. onTouchEvent then moves the view with the
 * finger, and on release either finishes the host Activity or animates the view back. downX and
 * downY are shared between the two methods, and a child can switch canMove off in the middle of a
 * gesture.
 */
package cn.renleria.news.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 向右滑动关闭页面的根布局：横向右滑超过宽度的 1/3 时关闭所在 Activity，否则弹回。
 * 子控件（如进度条）拖动时可以用 setCanMove(false) 暂时关掉滑动。
 */
public class MoveFinishLayout extends RelativeLayout {
    /**
     * The platform's minimum travel before a move counts as a drag, scaled for screen density.
     */
    private final int touchSlop;
    private boolean canMove = true;
    private float downX, downY;

    public MoveFinishLayout(Context context) {
        this(context, null);
    }

    public MoveFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCanMove(boolean canMove) {
        this.canMove = canMove;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay stable while this view is translated; local
                // coordinates would shift with the drag.
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                // Intercepts only a rightward drag past the slop that is more than twice as
                // horizontal as vertical: dx 40 with dy 15 qualifies, dx 40 with dy 25 does not.
                return canMove && dx > touchSlop && dx > 2 * Math.abs(ev.getRawY() - downY);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Leftward movement clamps to 0, and a disabled layout reports 0, so it neither moves nor
        // finishes.
        float dx = canMove ? Math.max(0, event.getRawX() - downX) : 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN keeps later events coming here when no child has taken the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Finishes only past one third of the width, e.g. more than 360 px on a 1080 px
                // layout, and only when the context is an Activity; otherwise the view slides back
                // in 200 ms.
                if (dx > getWidth() / 3f && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                } else {
                    animate().translationX(0).setDuration(200).start();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
