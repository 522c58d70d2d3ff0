/*
 * Manages two dialogs that use the loading_dialog style. dialog1 shows IsClearCacheView with a
 * spinning CircleView, and dialog2 shows ClearcacheSuccessView. initDialog must run before show,
 * because show dereferences both dialogs without checking them. hide dismisses whichever dialog is
 * showing.
 */
package cn.renleria.news.ui.util;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import cn.renleria.news.R;
import cn.renleria.news.ui.view.CircleView;
import cn.renleria.news.ui.view.ClearcacheSuccessView;
import cn.renleria.news.ui.view.IsClearCacheView;

public class ClearDialogUtil {
    Dialog dialog1, dialog2;
    static ClearDialogUtil clearDialogUtil;
    private Context mContext;

    public ClearDialogUtil(Context context) {
        mContext = context;
    }

    /**
     * Returns the static instance if one was set. Otherwise it builds a new instance that is not
     * stored, so each call gets its own dialogs.
     */
    public static ClearDialogUtil getInstance(Context context) {
        if (clearDialogUtil != null) {
            return clearDialogUtil;
        } else {
            return new ClearDialogUtil(context);
        }
    }

    public void initDialog() {
        initClearSuccess();
        initIsClear();
    }
    public void show(boolean isSuccess) {
        if (!isSuccess) {
            CircleView loading = (CircleView)dialog1.findViewById(R.id.loading);
            // The rotation runs to -100*3600000 = -360,000,000 degrees, counter-clockwise around
            // the view centre. Over 1,500,000 ms (25 minutes) that is 240 degrees per millisecond,
            // after which the spinner stops.
            RotateAnimation rotateAnimation = new RotateAnimation(0,-100*3600000,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            rotateAnimation.setDuration(1500000);
            loading.startAnimation(rotateAnimation);
            dialog1.show();
        } else {
            dialog2.show();
        }
    }
    public void hide() {
        if (dialog1 != null && dialog1.isShowing()) {
            dialog1.dismiss();
        }

        if (dialog2 != null && dialog2.isShowing()) {
            dialog2.dismiss();
        }
    }


    public void initIsClear() {
        IsClearCacheView view = new IsClearCacheView(mContext);

        dialog1 = new Dialog(mContext, R.style.loading_dialog);
        dialog1.setContentView(view);

    }

    public void initClearSuccess() {
        ClearcacheSuccessView view = new ClearcacheSuccessView(mContext);

        dialog2 = new Dialog(mContext, R.style.loading_dialog);
        dialog2.setContentView(view);

    }
}
