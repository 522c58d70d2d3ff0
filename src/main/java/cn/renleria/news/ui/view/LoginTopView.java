/*
 * Top bar built from BaseTopBar helpers: a white back icon, a white title, and a thin divider
 * pinned to the parent's bottom edge. Setters let callers swap the back image, change the title
 * text, color and size, and recolor the divider.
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
 * 登录/注册等页面的顶部栏：白色返回键、标题和底部分割线，返回键关闭所在的 Activity。
 */
public class LoginTopView extends BaseTopBar {
    private final ImageView back;
    private final TextView title;
    private final View line;

    public LoginTopView(Context context) {
        this(context, null);
    }

    public LoginTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        back = addLeftIcon(R.drawable.back_white_btn);
        title = addTitle();
        title.setTextColor(Color.WHITE);
        line = new View(context);
        line.setBackgroundColor(Color.parseColor("#e5e5e5"));
        // The height is dp / 2 but at least 1 px, so integer division that yields 0 still leaves a
        // visible line.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp / 2));
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(line, lp);
    }

    public void setBackImg(int resId) {
        back.setImageResource(resId);
    }

    // color 为 0（透明）时保留默认的文字颜色
    public void setTitleText(String text, int color) {
        title.setText(text);
        if (color != 0) {
            title.setTextColor(color);
        }
    }

    /**
     * The size is read as sp, so it follows the user's font scale.
     */
    public void setTitleSize(float size) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setLineBackColor(int color) {
        line.setBackgroundColor(color);
    }
}
