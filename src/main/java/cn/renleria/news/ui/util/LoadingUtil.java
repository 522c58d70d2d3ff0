/*
 * Wraps a ProgressDialog that uses the loading style. getInstance gives a fresh instance on every
 * call, so each caller must keep its own object. Call initLoading, then showLoading and
 * hideLoading on that object. Both later calls cast their Context to Activity.
 */
package cn.renleria.news.ui.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import cn.renleria.news.R;

public class LoadingUtil {

    private Context mContext;
    ProgressDialog progressDialog;

    private LoadingUtil() {

    }

    public static LoadingUtil getInstance() {
        // Returns a new object on every call, so instances never share a dialog.
        return new LoadingUtil();
    }

    /**
     * Keeps the context for hideLoading. The context must be an Activity, or the cast in
     * hideLoading fails.
     */
    public void initLoading(Context context) {
        mContext = context;
        progressDialog = new ProgressDialog(context, R.style.loading_dialog);
    }

    public void showLoading(Context activity) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            // Skips showing the dialog when the activity is finishing. The argument must be an
            // Activity for the cast to succeed.
            if(!((Activity)activity).isFinishing()){
                progressDialog.show();
            }
        }
    }

    public void hideLoading() {
        // Does nothing before initLoading, or once the stored activity is finishing.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
        }
    }
}
