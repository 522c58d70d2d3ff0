/*
 * A single-line TextView whose text scrolls as a marquee while the view is selected. start sets
 * the text and selects the view.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行跑马灯标题：start 设置文字并开始滚动，stopScroll/startScroll 暂停和恢复。
 */
public class AutoScrollTextView extends TextView {

    public AutoScrollTextView(Context context) {
        this(context, null);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TextView runs a marquee only on single-line text.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 makes the marquee repeat without limit instead of stopping after a fixed count.
        setMarqueeRepeatLimit(-1);
    }

    public void start(String text) {
        setText(text);
        startScroll();
    }

    // TextView 只在选中（或获得焦点）时跑马灯
    public void startScroll() {
        setSelected(true);
    }

    public void stopScroll() {
        setSelected(false);
    }
}
