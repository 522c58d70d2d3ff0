/*
 * Full-screen black container that lets the user drag its content vertically to dismiss it.
 * onInterceptTouchEvent records the down point and takes over the gesture once the move is clearly
 * vertical. onTouchEvent then shifts every child by the finger's offset and fades the background;
 * on release it either calls the close callback or snaps back.
 */
package cn.renleria.news.ui.view.dragimage;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 看图容器：上下拖动图片时内容跟手移动、黑色背景变淡，拖过高度的 1/4 松手即关闭（回调 IBrowserCloseView），
 * 否则弹回原位。
 */
public class DragViewGroup extends FrameLayout {
    private final int touchSlop;
    private float downX, downY;
    private IBrowserCloseView closeView;

    public DragViewGroup(Context context) {
        this(context, null);
    }

    public DragViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(Color.BLACK);
    }

    public void setCloseView(IBrowserCloseView closeView) {
        this.closeView = closeView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = Math.abs(ev.getRawY() - downY);
                // Intercepts only when vertical travel passes the touch slop and is more than
                // twice the horizontal travel. For example, dy 40 with dx 15 intercepts and dx 25
                // does not, which leaves horizontal swipes to children.
                return dy > touchSlop && dy > 2 * Math.abs(ev.getRawX() - downX);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getRawY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                move(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On a 1600 px view a drag beyond 400 px either way closes. With a null callback
                // the content always snaps back.
                if (Math.abs(dy) > getHeight() / 4f && closeView != null) {
                    closeView.closeView();
                } else {
                    move(0);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void move(float dy) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(dy);
        }
        // Example: dy 400 on 1600 px gives alpha 0.75, so the background alpha is 191. A zero
        // height skips the division.
        float alpha = getHeight() == 0 ? 1f : Math.max(0f, 1f - Math.abs(dy) / getHeight());
        getBackground().setAlpha((int) (255 * alpha));
    }

    public interface IBrowserCloseView {
        void closeView();
    }
}
