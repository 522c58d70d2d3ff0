/*
 * Top bar for the personal screen: a left icon, a white title and a white right text. Taps on the
 * right text go to onClickRight. Taps on the left go through the overridden onLeftClick, which
 * runs the base behaviour only while the left icon is the back drawable and then always reports
 * onClickLeft. setLeftImage keeps that flag in step with the current image.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renleria.news.R;

/**
 * “我的”页面顶部栏。左侧默认是返回键（关闭 Activity），换成其他图片后只回调 onClickLeft。
 * 标题和右侧文字的 id 为 R.id.title / R.id.right，调用方可以直接找到它们。
 */
public class MyTopView extends BaseTopBar {
    private final ImageView left;
    private final TextView title;
    private final TextView right;
    /**
     * True while the left image is R.drawable.back; it decides whether the base left-click
     * behaviour runs.
     */
    private boolean leftIsBack = true;
    /**
     * One listener receives both left and right taps; while it is null, left taps get only the
     * base behaviour.
     */
    private OnClickRightListener listener;

    public MyTopView(Context context) {
        this(context, null);
    }

    public MyTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        left = addLeftIcon(R.drawable.back);
        title = addTitle();
        title.setId(R.id.title);
        title.setTextColor(Color.WHITE);
        right = addRightText();
        right.setId(R.id.right);
        right.setTextColor(Color.WHITE);
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickRight();
                }
            }
        });
    }

    @Override
    void onLeftClick() {
        if (leftIsBack) {
            super.onLeftClick();
        }
        if (listener != null) {
            listener.onClickLeft();
        }
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * The size is in sp.
     */
    public void setTitleSize(int size) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setRight(String text) {
        right.setText(text);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setRightState(int visibility) {
        right.setVisibility(visibility);
    }

    public void setLeftImage(int resId) {
        left.setImageResource(resId);
        // Compared by resource id: passing R.drawable.back restores the base behaviour, and any
        // other id turns it off.
        leftIsBack = resId == R.drawable.back;
    }

    public void setLeftGone() {
        left.setVisibility(GONE);
    }

    public void setOnclickRightListener(OnClickRightListener listener) {
        this.listener = listener;
    }

    public interface OnClickRightListener {
        void onClickRight();

        void onClickLeft();
    }
}
