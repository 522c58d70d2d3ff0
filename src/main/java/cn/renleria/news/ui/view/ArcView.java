/*
 * Base class for the loading arcs. It holds a round-capped stroke paint and a reusable RectF,
 * which subclasses set and draw in onDraw.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载圈共用的部分：抗锯齿、圆头描边的画笔和画弧用的矩形，onDraw 由子类实现。
 */
abstract class ArcView extends View {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final RectF arc = new RectF();

    ArcView(Context context, AttributeSet attrs, int color, int strokeDp) {
        super(context, attrs);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // strokeDp is converted to pixels: 3 dp at density 2 gives a 6-pixel stroke.
        paint.setStrokeWidth(strokeDp * getResources().getDisplayMetrics().density);
    }
}
