/*
 * Builds a white vertical card in code: a 17 sp black title, a centered tip line, and a row with
 * cancel and confirm buttons of equal width. Both buttons forward their taps to OnLogoutListener.
 * setTipText replaces both texts, so the same card can confirm actions other than logging out.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renleria.news.R;

/**
 * 确认对话框内容（默认是退出登录确认）：标题、提示、取消/确定两个按钮。
 */
public class LogOutConfirmView extends LinearLayout {
    private final TextView title;
    private final TextView tip;
    /**
     * Null until setOnLogoutListener is called; button taps do nothing while it is unset.
     */
    private OnLogoutListener listener;

    public LogOutConfirmView(Context context) {
        this(context, null);
    }

    public LogOutConfirmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density is truncated to an int, e.g. 2.75 becomes 2, so every dp size below is a whole
        // multiple of that value.
        int dp = (int) getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(0, 20 * dp, 0, 0);
        title = new TextView(context);
        title.setText(R.string.tip);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tip = new TextView(context);
        tip.setText(R.string.is_log_out);
        tip.setGravity(Gravity.CENTER);
        tip.setPadding(20 * dp, 12 * dp, 20 * dp, 20 * dp);
        addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = button(context.getString(R.string.text_cancel), Color.GRAY);
        TextView confirm = button(context.getString(R.string.text_ok), Color.parseColor("#1e88e5"));
        // Width 0 with weight 1 splits the row evenly between cancel and confirm, each 48 dp tall.
        buttons.addView(cancel, new LayoutParams(0, 48 * dp, 1));
        buttons.addView(confirm, new LayoutParams(0, 48 * dp, 1));
        // Added with the default params of this vertical layout, so the row spans the full width
        // below the tip.
        addView(buttons);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    /**
     * Shared factory for both button labels: plain centered text in the given color, with no
     * background of its own.
     */
    private TextView button(String text, int color) {
        TextView b = new TextView(getContext());
        b.setText(text);
        b.setTextColor(color);
        b.setGravity(Gravity.CENTER);
        return b;
    }

    /**
     * Overwrites both the title and the tip set in the constructor; pass in the texts for whatever
     * action is being confirmed.
     */
    public void setTipText(String title, String tip) {
        this.title.setText(title);
        this.tip.setText(tip);
    }

    public void setOnLogoutListener(OnLogoutListener listener) {
        this.listener = listener;
    }

    public interface OnLogoutListener {
        void onConfirm();

        void onCancel();
    }
}
