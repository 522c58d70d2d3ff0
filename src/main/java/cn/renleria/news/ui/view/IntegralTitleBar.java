package cn.renleria.news.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renleria.news.R;

/**
 * 积分页面的标题栏，浮在列表头图上：背景透明，随列表滚动由 setViewAlpha 渐变为白色。
 */
public class IntegralTitleBar extends RelativeLayout {
    private final ImageView back;
    private final TextView title;
    private final TextView right;
    private OnClickRightListener listener;

    public IntegralTitleBar(Context context) {
        this(context, null);
    }

    public IntegralTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int dp = (int) getResources().getDisplayMetrics().density;
        setMinimumHeight(48 * dp);
        back = new ImageView(context);
        back.setImageResource(R.drawable.back_white_btn);
        back.setPadding(12 * dp, 12 * dp, 12 * dp, 12 * dp);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(back, lp);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(title, lp);
        right = new TextView(context);
        right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        right.setGravity(Gravity.CENTER_VERTICAL);
        right.setPadding(12 * dp, 0, 12 * dp, 0);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(right, lp);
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
        setBackgroundColor(Color.argb((int) (a * 255), 255, 255, 255));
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
