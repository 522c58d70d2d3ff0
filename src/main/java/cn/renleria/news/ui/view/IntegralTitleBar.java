package cn.renleria.news.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renleria.news.R;

/**
 * 积分页面的标题栏，浮在列表头图上：背景透明，随列表滚动由 setViewAlpha 渐变为白色。
 */
public class IntegralTitleBar extends BaseTopBar {
    private final ImageView back;
    private final TextView title;
    private final TextView right;
    private OnClickRightListener listener;

    public IntegralTitleBar(Context context) {
        this(context, null);
    }

    public IntegralTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        back = addLeftIcon(R.drawable.back_white_btn);
        title = addTitle();
        right = addRightText();
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickRight();
                }
            }
        });
        setViewAlpha(0);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setRight(String text) {
        right.setText(text);
    }

    // alpha 0 为透明白字，>=1 为白底黑字
    public void setViewAlpha(float alpha) {
        float a = Math.min(1f, Math.max(0f, alpha));
        setWhiteBackground(a);
        int text = a < 0.5f ? Color.WHITE : Color.BLACK;
        title.setTextColor(text);
        right.setTextColor(text);
        back.setImageResource(a < 0.5f ? R.drawable.back_white_btn : R.drawable.back);
    }

    public void setOnclickRightListener(OnClickRightListener listener) {
        this.listener = listener;
    }

    public interface OnClickRightListener {
        void onClickRight();
    }
}
