/*
 * Circular progress ring: a faint full ring, with a white arc drawn from 12 o'clock that covers
 * progress/max of the circle. start resets the ring, and setProgress maps a playback position onto
 * max steps.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 音频播放条上的圆形进度：灰色底环加白色进度弧。
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int max = 1000;
    private int progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    // 新的音频开始时进度归零，max 为进度的总刻度
    public void start(int max) {
        this.max = max;
        progress = 0;
        invalidate();
    }

    public void setProgress(long current, long total) {
        // The multiplication is done in long before the cast. For example, 30000 of 120000 with
        // max 1000 gives 250, which is drawn as a 90° arc.
        progress = (int) (current * max / total);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // The rectangle is inset by half the stroke so the stroke's outer edge stays inside the
        // view.
        arc.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(Color.argb(80, 255, 255, 255));
        canvas.drawArc(arc, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(arc, -90, 360f * progress / max, false, paint);
    }
}
