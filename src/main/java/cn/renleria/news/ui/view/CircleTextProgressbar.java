/*
 * A square TextView with a ring drawn behind its text, used as a countdown button. The tick
 * Runnable moves progress one step per timeMillis/100 through the view's message queue, reports
 * each step to the listener and redraws, and stops once progress leaves 0..100. start restarts
 * from the type's initial value, stop removes pending ticks, and resume continues from the current
 * value.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import cn.renleria.news.R;

/**
 * 圆形倒计时按钮（开屏“跳过”）：文字外面一圈进度环，进度 0~100，
 * 在 timeMillis 内走完；每走一步通过 OnCountdownProgressListener 报告当前进度。
 */
public class CircleTextProgressbar extends TextView {
    public enum ProgressType {
        COUNT, COUNT_BACK
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int outLineColor = Color.BLACK;
    private int outLineWidth = 2;
    private int inCircleColor = Color.TRANSPARENT;
    private int progressColor = Color.BLUE;
    private int progressLineWidth = 8;
    private long timeMillis = 3000;
    private ProgressType progressType = ProgressType.COUNT;
    private int progress;
    /**
     * This value is passed back unchanged with each progress report, so one listener can tell
     * several bars apart.
     */
    private int listenerWhat;
    private OnCountdownProgressListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // COUNT runs from 0 to 100 and COUNT_BACK from 100 to 0. The first tick already steps
            // once, so a COUNT listener hears 1 through 100.
            progress += progressType == ProgressType.COUNT ? 1 : -1;
            if (progress >= 0 && progress <= 100) {
                if (listener != null) {
                    listener.onProgress(listenerWhat, progress);
                }
                invalidate();
                // With the default 3000 ms, each step waits 30 ms. A timeMillis below 100 gives a
                // delay of 0, so steps come as fast as the queue allows.
                postDelayed(this, timeMillis / 100);
            } else {
                // The step past the end is undone, so progress rests at 100 or 0. No callback is
                // made for it and no tick is posted, which ends the loop.
                progress = Math.max(0, Math.min(100, progress));
            }
        }
    };

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (TextUtils.isEmpty(getText())) {
            setText(R.string.skip);
        }
        resetProgress();
    }

    public void setOutLineColor(int color) {
        outLineColor = color;
        invalidate();
    }

    public void setInCircleColor(int color) {
        inCircleColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setProgressLineWidth(int width) {
        progressLineWidth = width;
        invalidate();
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setProgressType(ProgressType type) {
        progressType = type;
        resetProgress();
        invalidate();
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        listenerWhat = what;
        this.listener = listener;
    }

    // 从头开始计时
    public void start() {
        // Calling stop first keeps a second start from running two tick chains at once.
        stop();
        resetProgress();
        post(tick);
    }

    public void stop() {
        removeCallbacks(tick);
    }

    // 从暂停处继续
    public void resume() {
        stop();
        // If the run has already finished, resume steps past the end at once and stops without a
        // callback.
        post(tick);
    }

    private void resetProgress() {
        progress = progressType == ProgressType.COUNT ? 0 : 100;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Using the larger side for both dimensions keeps the ring round and the text inside it.
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Widths are in pixels. The radius is inset by the wider of the two strokes so neither
        // stroke crosses the view's edge.
        float radius = size / 2f - Math.max(outLineWidth, progressLineWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inCircleColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outLineWidth);
        paint.setColor(outLineColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(progressColor);
        arc.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arc, -90, 360 * progress / 100f, false, paint);
        // The text is drawn last so it stays on top of the ring.
        super.onDraw(canvas);
    }

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }
}
