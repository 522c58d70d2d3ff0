/*
 * White top bar built on BaseTopBar with a back icon, a single-line title and a right-hand group
 * holding an optional text button and an image. Taps on the left icon go to backListener when one
 * is set, and to the base behavior otherwise. Taps on either right-hand view go to rightListener.
 * Listeners can be set or replaced at any time, because the clicks read the fields only when they
 * happen.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renleria.news.R;

/**
 * 通用标题栏：左返回、中间标题、右侧文字按钮和图片。
 * 没有设置返回监听时，返回键关闭所在的 Activity。
 */
public class TitleBar extends BaseTopBar {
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
        setBackgroundColor(Color.WHITE);
        addLeftIcon(R.drawable.back);

        title = addTitle();
        title.setTextColor(getResources().getColor(R.color.title_text_color));
        title.setSingleLine(true);

        LinearLayout rightRoot = new LinearLayout(context);
        rightRoot.setGravity(Gravity.CENTER_VERTICAL);
        right = newRightText();
        right.setTextColor(getResources().getColor(R.color.title_text_color));
        // The text button stays hidden until setRight supplies a label, and setRightGone hides it
        // again.
        right.setVisibility(GONE);
        rightRoot.addView(right);
        rightImg = new ImageView(context);
        rightImg.setPadding(12 * dp, 0, 12 * dp, 0);
        rightRoot.addView(rightImg);
        // The text and the image share one row, so hiding the text leaves the image alone at the
        // right edge.
        addAtEdge(rightRoot, LayoutParams.WRAP_CONTENT, ALIGN_PARENT_RIGHT);
        // One listener serves both the text and the image, and it does nothing while rightListener
        // is null.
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

    @Override
    void onLeftClick() {
        if (backListener != null) {
            backListener.onClickBack();
        } else {
            super.onLeftClick();
        }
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
        // Disabling stops clicks on the text only; the image stays clickable and still reaches
        // rightListener.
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
