/*
 * Base layout for the cache-clearing dialog content: a vertical, centered box on a dark
 * translucent background. Its helper appends white text lines in call order.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 清除缓存对话框内容共用的外框：竖排居中、半透明黑底，文字为白色。
 */
abstract class ClearCacheBox extends LinearLayout {
    final int dp;

    ClearCacheBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = (int) getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(24 * dp, 20 * dp, 24 * dp, 20 * dp);
        // An alpha of 200 out of 255 leaves the black about 78% opaque.
        setBackgroundColor(Color.argb(200, 0, 0, 0));
    }

    TextView addWhiteText(String s) {
        TextView text = new TextView(getContext());
        text.setText(s);
        text.setTextColor(Color.WHITE);
        addView(text);
        return text;
    }
}
