/*
 * Draws a small text label with a rounded outline in the label's own text color. The constructor
 * fixes 10sp centered text, 3dp side padding and a stroke-only paint; onDraw strokes the outline
 * first and then lets TextView draw the text over it.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 新闻列表里的小标签（如“热点”）：文字外加一圈同色的圆角边框。
 */
public class TagTextView extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public TagTextView(Context context) {
        this(context, null);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setPadding((int) (3 * density), 0, (int) (3 * density), 0);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width grows with density: at density 3 it is 3 / 2 + 0.5 = 2 px.
        paint.setStrokeWidth(density / 2 + 0.5f);
    }

    public void setTextContent(String text) {
        setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting the rect by half the stroke keeps the whole outline inside the view, since a
        // stroke centered on the edge would be half clipped.
        float half = paint.getStrokeWidth() / 2;
        paint.setColor(getCurrentTextColor());
        rect.set(half, half, getWidth() - half, getHeight() - half);
        float r = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRoundRect(rect, r, r, paint);
        super.onDraw(canvas);
    }
}
