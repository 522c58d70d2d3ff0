/*
 * A white view with two states sharing one centered slot: a ProgressBar for loading, and an error
 * block with a message and a retry button. showLoading and showError make the view visible and
 * switch which child is shown. Both record the state in error, which performClick uses to decide
 * whether a click reaches the caller's listener.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renleria.news.R;

/**
 * 加载中/网络错误页。错误状态下点击本视图或“重新加载”按钮触发调用方设置的 OnClickListener。
 */
public class NetWorkErrorView extends RelativeLayout {
    private final ProgressBar progress;
    private final LinearLayout errorLayout;
    /**
     * Set only by showLoading and showError; it stays false from construction until showError is
     * called.
     */
    private boolean error;

    public NetWorkErrorView(Context context) {
        this(context, null);
    }

    public NetWorkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        progress = new ProgressBar(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The same params object is reused for errorLayout, so both children are centered in the
        // same spot.
        lp.addRule(CENTER_IN_PARENT);
        addView(progress, lp);

        errorLayout = new LinearLayout(context);
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView message = new TextView(context);
        message.setText(R.string.network_error_tip);
        message.setTextColor(Color.GRAY);
        errorLayout.addView(message);
        Button retry = new Button(context);
        retry.setText(R.string.reload);
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the button through this view's own click handling, so one OnClickListener
                // set on the view serves both the button and taps on the background.
                performClick();
            }
        });
        errorLayout.addView(retry);
        // Hidden at first, so a new view shows the spinner, matching error being false.
        errorLayout.setVisibility(GONE);
        addView(errorLayout, lp);
    }

    public void showLoading() {
        error = false;
        setVisibility(VISIBLE);
        progress.setVisibility(VISIBLE);
        errorLayout.setVisibility(GONE);
    }

    public void showError() {
        error = true;
        setVisibility(VISIBLE);
        progress.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
    }

    // 只有错误状态才响应重试点击，加载中的点击被吞掉
    @Override
    public boolean performClick() {
        // In the loading state the click listener is never called and false is returned.
        return error && super.performClick();
    }
}
