/*
 * Draws four white bars whose heights follow shifted sine waves of the elapsed time. The view
 * redraws itself every 60 ms while it is visible.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 音频播放中的波动动画：几根竖条高度随时间起伏，只在可见时刷新。
 */
public class FluctuationView extends View {
    private static final int BARS = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime = System.currentTimeMillis();

    public FluctuationView(Context context) {
        this(context, null);
    }

    public FluctuationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float t = (System.currentTimeMillis() - startTime) / 150f;
        // Four bars and three gaps all share one width. For example, a view 140 px wide gives 20
        // px each, with bars starting at 0, 40, 80 and 120.
        float w = getWidth() / (BARS * 2f - 1);
        for (int i = 0; i < BARS; i++) {
            // level stays between 0.3 and 1. The 1.3 phase shift per bar keeps neighbouring bars
            // out of step.
            float level = 0.3f + 0.7f * (float) Math.abs(Math.sin(t + i * 1.3));
            float left = i * 2 * w;
            canvas.drawRect(left, getHeight() * (1 - level), left + w, getHeight(), paint);
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(60);
        }
    }
}
