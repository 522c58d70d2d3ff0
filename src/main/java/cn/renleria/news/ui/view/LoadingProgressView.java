/*
 * Draws eight white dots on a ring and redraws itself every 100 ms. The wall clock picks the
 * brightest dot each frame, so the fade pattern appears to rotate. No animator or counter is kept;
 * each frame is computed from System.currentTimeMillis alone.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载对话框里的转圈：一圈 8 个渐隐的圆点，持续转动。
 */
public class LoadingProgressView extends View {
    private static final int DOTS = 8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoadingProgressView(Context context) {
        this(context, null);
    }

    public LoadingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        // A minimum size of 80 dp converted to pixels, e.g. 200 px at density 2.5, gives the view
        // room under wrap_content.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        setMinimumWidth(size);
        setMinimumHeight(size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The ring radius is 70% and the dot radius 12% of the smaller half-dimension, so 0.7 +
        // 0.12 stays inside the bounds.
        float r = Math.min(cx, cy) * 0.7f, dot = Math.min(cx, cy) * 0.12f;
        // The brightest dot advances by one every 100 ms and wraps after index 7.
        int head = (int) (System.currentTimeMillis() / 100 % DOTS);
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            // Alpha drops by 255/8 for each step behind the head. With head 3, dot 3 gets 255, dot
            // 2 gets 224, and dot 4 (seven steps behind) gets 32.
            paint.setAlpha(255 - ((head - i + DOTS) % DOTS) * 255 / DOTS);
            canvas.drawCircle(cx + r * (float) Math.cos(angle), cy + r * (float) Math.sin(angle), dot, paint);
        }
        // Schedules the next frame, so the animation keeps running for as long as the view keeps
        // being drawn.
        postInvalidateDelayed(100);
    }
}
