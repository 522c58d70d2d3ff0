/*
 * Builds title bar children in code for subclasses. The helpers add an icon or text button pinned
 * to the left or right edge at full bar height, or a centered title. All sizes are pixels derived
 * from dp. addLeftIcon routes clicks to onLeftClick, which subclasses may override.
 */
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

/**
 * 各标题栏共用的搭建代码：48dp 高，左右两侧的图标/文字按钮（12dp 内边距，占满栏高），居中的 18sp 标题。
 * 左侧按钮点击走 onLeftClick()，默认关闭所在的 Activity。
 */
abstract class BaseTopBar extends RelativeLayout {
    final int dp;

    BaseTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density is truncated to a whole number, so at density 2.75 the minimum bar height is 48
        // * 2 = 96 pixels.
        dp = (int) getResources().getDisplayMetrics().density;
        setMinimumHeight(48 * dp);
    }

    /** 贴左边的图标按钮，点击调用 onLeftClick()。 */
    ImageView addLeftIcon(int resId) {
        ImageView left = addIcon(resId, ALIGN_PARENT_LEFT);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });
        return left;
    }

    void onLeftClick() {
        // When the context is not an Activity, the left click does nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /** 四边 12dp 内边距的图标，rule 为 ALIGN_PARENT_LEFT 或 ALIGN_PARENT_RIGHT。 */
    ImageView addIcon(int resId, int rule) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(resId);
        icon.setPadding(12 * dp, 12 * dp, 12 * dp, 12 * dp);
        addAtEdge(icon, LayoutParams.WRAP_CONTENT, rule);
        return icon;
    }

    void addAtEdge(View view, int width, int rule) {
        // MATCH_PARENT height makes the button's touch area span the whole bar height.
        LayoutParams lp = new LayoutParams(width, LayoutParams.MATCH_PARENT);
        lp.addRule(rule);
        addView(view, lp);
    }

    TextView addTitle() {
        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(title, lp);
        return title;
    }

    /** 右侧文字按钮：15sp，左右 12dp 内边距（尚未加入栏中）。 */
    TextView newRightText() {
        // The view is not added here, so callers can lay it out themselves, as addRightText does.
        TextView right = new TextView(getContext());
        right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        right.setPadding(12 * dp, 0, 12 * dp, 0);
        return right;
    }

    /** 贴右边、文字竖直居中的右侧文字按钮。 */
    TextView addRightText() {
        TextView right = newRightText();
        right.setGravity(Gravity.CENTER_VERTICAL);
        addAtEdge(right, LayoutParams.WRAP_CONTENT, ALIGN_PARENT_RIGHT);
        return right;
    }

    /** 白色背景，alpha 为 0（透明）到 1（不透明）。 */
    void setWhiteBackground(float alpha) {
        // The cast truncates: an alpha of 0.5 gives 127, which is half-transparent white.
        setBackgroundColor(Color.argb((int) (alpha * 255), 255, 255, 255));
    }
}
