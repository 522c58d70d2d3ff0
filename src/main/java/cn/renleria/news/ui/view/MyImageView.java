/*
 * An ImageView that scales itself up while the finger moves down from the touch-down point, in
 * proportion to the distance, and animates back to normal size on release. This applies only when
 * pulling is enabled and the view has been laid out.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 电台页头图。开启下拉时，手指下拉会把图片放大，松手后弹回。
 */
public class MyImageView extends ImageView {
    private boolean enablePull = true;
    private float downY;

    public MyImageView(Context context) {
        this(context, null);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnablePull(boolean enablePull) {
        this.enablePull = enablePull;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero height would make the scale divide by zero, so touches go to ImageView until
        // layout has given the view a height.
        if (!enablePull || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                // Consuming DOWN is what lets this view receive the MOVE events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Pulling down by the view's own height doubles it: 300 px on a 300 px view gives
                // scale 2. Upward drags keep the scale at 1.
                float scale = 1 + Math.max(0, event.getRawY() - downY) / getHeight();
                setScaleX(scale);
                setScaleY(scale);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
