/*
 * A title bar for the points screen built from BaseTopBar helpers: a back icon, a title and a
 * right-hand text, both texts tinted with title_text_color. Callers set the texts through setTitle
 * and setRight. As the content scrolls, they drive the background with setViewAlpha. Taps on the
 * right text reach the caller through OnClickRightListener.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.renleria.news.R;

/**
 * 积分页面的标题栏，在列表上方：背景由透明（露出页面的浅色底）随列表滚动经 setViewAlpha 渐变为白色，字和返回键用深色。
 */
public class IntegralTitleBar extends BaseTopBar {
    private final TextView title;
    private final TextView right;
    /**
     * Null until setOnclickRightListener is called; taps on the right text before then do nothing.
     */
    private OnClickRightListener listener;

    public IntegralTitleBar(Context context) {
        this(context, null);
    }

    public IntegralTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        addLeftIcon(R.drawable.back);
        title = addTitle();
        right = addRightText();
        title.setTextColor(getResources().getColor(R.color.title_text_color));
        right.setTextColor(getResources().getColor(R.color.title_text_color));
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickRight();
                }
            }
        });
        // Starts at alpha 0, so the bar begins without its white background until a scroll
        // callback raises the value.
        setViewAlpha(0);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setRight(String text) {
        right.setText(text);
    }

    // alpha 0 为透明，>=1 为白底
    public void setViewAlpha(float alpha) {
        // Clamps the value to the range 0 to 1 before passing it on: 1.7 becomes 1 and -0.2
        // becomes 0, so raw overscroll fractions can be passed in directly.
        setWhiteBackground(Math.min(1f, Math.max(0f, alpha)));
    }

    public void setOnclickRightListener(OnClickRightListener listener) {
        this.listener = listener;
    }

    public interface OnClickRightListener {
        void onClickRight();
    }
}
