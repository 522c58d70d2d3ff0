/*
 * A SeekBar that, once linked to a MoveFinishLayout with setLayout, turns off that layout's swipe
 * for the duration of each touch and turns it back on when the touch ends.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 电台播放进度条：拖动期间关掉外层 MoveFinishLayout 的右滑关闭，避免拖进度时页面被划走。
 */
public class MySeekBar extends SeekBar {
    private MoveFinishLayout layout;

    public MySeekBar(Context context) {
        this(context, null);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayout(MoveFinishLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layout != null) {
            int action = event.getAction();
            // Every event other than UP or CANCEL, including DOWN and MOVE, disables the swipe;
            // the final event of the touch re-enables it.
            layout.setCanMove(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
