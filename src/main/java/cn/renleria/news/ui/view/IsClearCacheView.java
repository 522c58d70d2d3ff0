package cn.renleria.news.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renleria.news.R;

/**
 * “正在清除缓存”对话框内容：转圈（id 为 R.id.loading，由 ClearDialogUtil 加旋转动画）和提示文字。
 */
public class IsClearCacheView extends LinearLayout {

    public IsClearCacheView(Context context) {
        this(context, null);
    }

    public IsClearCacheView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int dp = (int) getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(24 * dp, 20 * dp, 24 * dp, 20 * dp);
        setBackgroundColor(Color.argb(200, 0, 0, 0));
        CircleView loading = new CircleView(context);
        loading.setId(R.id.loading);
        addView(loading, new LayoutParams(36 * dp, 36 * dp));
        TextView text = new TextView(context);
        text.setText("正在清除缓存…");
        text.setTextColor(Color.WHITE);
        text.setPadding(0, 12 * dp, 0, 0);
        addView(text);
    }
}
