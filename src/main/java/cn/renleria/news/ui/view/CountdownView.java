/*
 * Verification-code button. Taps go to CallBack. start() disables the view, and a self-posting
 * tick counts from 60 down to 0 once per second, then re-enables it.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.renleria.news.R;

/**
 * 获取验证码按钮：点击回调 CallBack.onClick，start() 后 60 秒倒计时，倒计时中不可点击。
 */
public class CountdownView extends TextView {
    private static final int SECONDS = 60;
    private int count;
    private CallBack callBack;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            count--;
            if (count > 0) {
                setText(getResources().getString(R.string.text_send_again) + count);
                postDelayed(this, 1000);
            } else {
                setText(getResources().getString(R.string.text_send_again));
                setEnabled(true);
            }
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(getResources().getString(R.string.text_login_send_code));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onClick();
                }
            }
        });
    }

    public void start() {
        // Removing any pending tick keeps a second start from running two countdowns.
        removeCallbacks(tick);
        // A disabled view gets no click, so CallBack is not called while the countdown runs.
        setEnabled(false);
        // The count starts one above 60 because the immediate tick.run() decrements first and
        // shows 60 right away. Another 60 seconds pass before the view is re-enabled.
        count = SECONDS + 1;
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the tick chain when the view leaves the window.
        removeCallbacks(tick);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onClick();
    }
}
