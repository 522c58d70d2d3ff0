/*
 * Keeps one process-wide loading dialog that shows a scaled-down LoadingProgressView. getInstance
 * replaces the stored Context on every call but reuses the same instance. initLoading builds the
 * dialog with whatever Context was stored last, and must run before showLoading and hideLoading,
 * which do nothing while no dialog exists.
 */
package cn.renleria.news.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.renleria.news.R;
import cn.renleria.news.ui.view.LoadingProgressView;

public class LoadingMovUtil {

    LoadingProgressView anim;

    Dialog dialog;
    /**
     * Static, so it keeps the Context from the most recent getInstance call until the next one
     * replaces it.
     */
    static Context mContext;
    static LoadingMovUtil loadingUtil;

    public static LoadingMovUtil getInstance(Context context) {
        mContext = context;
        // Created on the first call only. Later calls return the same object.
        return loadingUtil != null ? loadingUtil : (loadingUtil = new LoadingMovUtil());
    }

    public void initLoading() {
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(PhoneUtil.dip2px(mContext, 40), PhoneUtil.dip2px(mContext, 40));
        anim = new LoadingProgressView(mContext);
        // Draws the animation view at half its size on both axes.
        anim.setScaleX(0.5f);
        anim.setScaleY(0.5f);
        // Each call builds a new Dialog on the current mContext. Any earlier dialog is no longer
        // held here, so hideLoading cannot dismiss it.
        dialog = new Dialog(mContext, R.style.loading_dialog);
        dialog.setContentView(anim);
    }

    public void showLoading() {
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideLoading() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
