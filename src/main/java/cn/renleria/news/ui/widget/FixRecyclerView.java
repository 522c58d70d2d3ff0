/*
 * A RecyclerView that reports each scroll step together with a running vertical total to one
 * listener, so a caller can react to how far the list has moved.
 */
package cn.renleria.news.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 专题页列表：滚动时回调本次滚动量和累计滚动距离（用于悬浮标签栏的显示）
 */
public class FixRecyclerView extends RecyclerView {
    private OnScrollChangeListener onScrollChangeListener;
    /**
     * Sum of every dy seen since construction; for example, steps of 10 and then -4 leave 6. It is
     * never reset here, so it can drift from the real offset if the data changes underneath.
     */
    private int totalScrollY;

    public interface OnScrollChangeListener {
        void onScrollChange(int scrollY, int totalScrollY);
    }

    public FixRecyclerView(Context context) {
        super(context);
    }

    public FixRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        onScrollChangeListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Accumulated before notifying, so the listener always receives the total that already
        // includes this step.
        totalScrollY += dy;
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChange(dy, totalScrollY);
        }
    }
}
