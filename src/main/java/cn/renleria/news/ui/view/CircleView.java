/*
 * Draws a white 3 dp arc of 270 degrees starting at the 3 o'clock position. It looks like a
 * spinner only when the caller rotates it.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 加载圈：一段 3/4 圆弧，由调用方加旋转动画转起来。
 */
public class CircleView extends ArcView {

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs, Color.WHITE, 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth();
        arc.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(arc, 0, 270, false, paint);
    }
}
