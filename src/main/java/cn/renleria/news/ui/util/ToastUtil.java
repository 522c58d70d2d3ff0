/*
 * Keeps one static Toast and cancels it before showing the next, so rapid messages replace each
 * other instead of queuing.
 */
package cn.renleria.news.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.renleria.news.ui.app.ChinaNetApplication;

/**
 * 全局只保留一个Toast，新的提示替换旧的
 */
public class ToastUtil {
    private static Toast toast;

    public static void showToast(Context context, String text, int duration) {
        // 空文本（如没有message的错误）不弹
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The application context is used, so the stored toast does not hold on to the calling
        // activity.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }

    /**
     * Shows a short toast with the application's global context.
     */
    public static void showToast(String text) {
        showToast(ChinaNetApplication.getContext(), text, Toast.LENGTH_SHORT);
    }
}
