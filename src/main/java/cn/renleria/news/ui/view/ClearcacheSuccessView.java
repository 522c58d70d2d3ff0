package cn.renleria.news.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * “清除成功”对话框内容：对勾和提示文字。
 */
public class ClearcacheSuccessView extends LinearLayout {

    public ClearcacheSuccessView(Context context) {
        this(context, null);
    }

    public ClearcacheSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int dp = (int) getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setPadding(24 * dp, 20 * dp, 24 * dp, 20 * dp);
        setBackgroundColor(Color.argb(200, 0, 0, 0));
        TextView mark = new TextView(context);
        mark.setText("\u2713");
        mark.setTextColor(Color.WHITE);
        mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        addView(mark);
        TextView text = new TextView(context);
        text.setText("清除成功");
        text.setTextColor(Color.WHITE);
        addView(text);
    }
}
