/*
 * A channel title bar driven by setColor from the page's scroll position. The background alpha
 * grows with scrollY up to TOP, and crossing TOP switches the title, back icon and subscribe icon
 * between light and dark variants. customBack stops setColor from replacing a back image the
 * caller chose. Taps on the right icon go to OnRightListener together with the clicked view.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renleria.news.R;

/**
 * 频道页标题栏：在头图上方时透明、白色图标，滚动超过 TOP 像素后变为白底深色图标。
 * 右侧是订阅按钮。
 */
public class SubscribeTitleBar extends BaseTopBar {
    /**
     * Scroll distance in pixels at which the bar reaches full opacity and switches to dark
     * content.
     */
    private static final int TOP = 124;
    private final ImageView back;
    private final ImageView right;
    private final TextView title;
    /**
     * Set once setLeftImage is called and never cleared.
     */
    private boolean customBack;
    private OnRightListener listener;

    public SubscribeTitleBar(Context context) {
        this(context, null);
    }

    public SubscribeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        back = addLeftIcon(R.drawable.back_white_btn);
        title = addTitle();
        title.setTextColor(Color.WHITE);
        right = addIcon(R.drawable.subscription_btn_white, ALIGN_PARENT_RIGHT);
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickRight(v);
                }
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setLeftImage(int resId) {
        customBack = true;
        back.setImageResource(resId);
    }

    public void setRightImage(int resId) {
        right.setImageResource(resId);
    }

    // 已订阅时按钮变淡
    public void setRightImageAlpha() {
        right.setAlpha(0.5f);
    }

    // 按滚动距离渐变背景，过了 TOP 换成深色图标
    public void setColor(int scrollY, boolean isSub) {
        // Alpha is scrollY / TOP clamped to the range 0 to 1: 62 px gives 0.5, 124 px or more
        // gives 1, and negative overscroll gives 0.
        float a = Math.min(1f, (float) Math.max(0, scrollY) / TOP);
        setWhiteBackground(a);
        // Values below TOP keep the light content: 123 stays light, while 124 turns the content
        // dark.
        boolean top = scrollY < TOP;
        title.setTextColor(top ? Color.WHITE : Color.BLACK);
        if (!customBack) {
            back.setImageResource(top ? R.drawable.back_white_btn : R.drawable.back);
        }
        if (isSub) {
            right.setImageResource(top ? R.drawable.subscription_w : R.drawable.subscription_b);
        } else {
            // When not subscribed, the white subscribe button is used at every scroll position.
            right.setImageResource(R.drawable.subscription_btn_white);
        }
    }

    public void setOnRightListener(OnRightListener listener) {
        this.listener = listener;
    }

    public interface OnRightListener {
        void onClickRight(View view);
    }
}
