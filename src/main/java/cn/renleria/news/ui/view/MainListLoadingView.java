/*
 * Draws a gray 270-degree arc inside the largest centered square. It redraws about every 16 ms
 * while visible, and the start angle comes from the clock, so the arc turns once per second.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 下拉刷新头里的加载圈：可见时不断旋转的圆弧。
 */
public class MainListLoadingView extends ArcView {

    public MainListLoadingView(Context context) {
        this(context, null);
    }

    public MainListLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs, Color.GRAY, 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Shrinking the square by one stroke width leaves half a stroke on each side, because the
        // stroke is centered on the arc's path.
        float half = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - half;
        float left = (getWidth() - size) / 2f, top = (getHeight() - size) / 2f;
        arc.set(left, top, left + size, top + size);
        // Maps 0 to 999 ms onto 0 to 359.64 degrees; 500 ms gives a start angle of 180.
        float start = (System.currentTimeMillis() % 1000) * 0.36f;
        canvas.drawArc(arc, start, 270, false, paint);
        // Once the view is hidden the redraw loop stops, and it continues only on the next draw
        // after the view is shown again.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(16);
        }
    }
}
