package cn.renleria.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新头里的加载圈：可见时不断旋转的圆弧。
 */
public class MainListLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();

    public MainListLoadingView(Context context) {
        this(context, null);
    }

    public MainListLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - half;
        float left = (getWidth() - size) / 2f, top = (getHeight() - size) / 2f;
        arc.set(left, top, left + size, top + size);
        float start = (System.currentTimeMillis() % 1000) * 0.36f;
        canvas.drawArc(arc, start, 270, false, paint);
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(16);
        }
    }
}
