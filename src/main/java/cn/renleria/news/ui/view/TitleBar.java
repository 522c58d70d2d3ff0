package cn.renleria.news.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renleria.news.R;

/**
 * 通用标题栏：左返回、中间标题、右侧文字按钮和图片。
 * 没有设置返回监听时，返回键关闭所在的 Activity。
 */
public class TitleBar extends RelativeLayout {
    private final TextView title;
    private final TextView right;
    private final ImageView rightImg;
    private OnclickBackListener backListener;
    private OnClickRightListener rightListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int dp = (int) getResources().getDisplayMetrics().density;
        setMinimumHeight(48 * dp);
        setBackgroundColor(Color.WHITE);
        ImageView back = new ImageView(context);
        back.setImageResource(R.drawable.back);
        back.setPadding(12 * dp, 12 * dp, 12 * dp, 12 * dp);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(back, lp);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onClickBack();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(getResources().getColor(R.color.title_text_color));
        title.setSingleLine(true);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(title, lp);

        LinearLayout rightRoot = new LinearLayout(context);
        rightRoot.setGravity(Gravity.CENTER_VERTICAL);
        right = new TextView(context);
        right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        right.setTextColor(getResources().getColor(R.color.title_text_color));
        right.setPadding(12 * dp, 0, 12 * dp, 0);
        right.setVisibility(GONE);
        rightRoot.addView(right);
        rightImg = new ImageView(context);
        rightImg.setPadding(12 * dp, 0, 12 * dp, 0);
        rightRoot.addView(rightImg);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightRoot, lp);
        OnClickListener onRight = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClickRight();
                }
            }
        };
        right.setOnClickListener(onRight);
        rightImg.setOnClickListener(onRight);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setRight(String text) {
        right.setText(text);
        right.setVisibility(VISIBLE);
    }

    public void setRightColor(int color) {
        right.setTextColor(color);
    }

    // 不可点击时文字变灰
    public void setRightClickable(boolean clickable) {
        right.setEnabled(clickable);
        right.setAlpha(clickable ? 1f : 0.4f);
    }

    public void setRightGone() {
        right.setVisibility(GONE);
    }

    public void setRightImgGone() {
        rightImg.setVisibility(GONE);
    }

    public void setOnclickBackListener(OnclickBackListener listener) {
        backListener = listener;
    }

    public void setOnclickRightListener(OnClickRightListener listener) {
        rightListener = listener;
    }

    public interface OnclickBackListener {
        void onClickBack();
    }

    public interface OnClickRightListener {
        void onClickRight();
    }
}
