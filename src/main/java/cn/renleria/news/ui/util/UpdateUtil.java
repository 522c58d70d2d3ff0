/*
 * Runs the update flow through one shared instance. showUpdateTipDialog shows the update dialog
 * and stores its Context, and tapping update starts DownLoadService with the model's info.
 * showDownloadDialog, updateProgress and downloadFinish manage a progress dialog on that stored
 * Context. The isUpdate flag, set through setUpdate, blocks new prompts while a download runs.
 */
package cn.renleria.news.ui.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.net.service.DownLoadService;
import cn.renleria.news.ui.data.UpdateInfoModel;
import cn.renleria.news.ui.widget.UpdateDialog;

/**
 * 版本更新：Source.checkUpdate 发现新版本后弹 UpdateDialog，点击更新交给 DownLoadService 下载；
 * 强制更新时显示不可取消的下载进度框
 */
public class UpdateUtil {
    private static final UpdateUtil ourInstance = new UpdateUtil();
    private Context mContext;
    private ProgressDialog progressDialog;
    // 是否正在下载
    private boolean isUpdate;

    public static UpdateUtil getInstance() {
        return ourInstance;
    }

    private UpdateUtil() {
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    // showToast 为 true 是手动检查：正在下载时提示一下，不再弹框
    public void showUpdateTipDialog(final Context context, final UpdateInfoModel model, boolean showToast) {
        // While a download runs, an automatic check stays silent and a manual check only shows a
        // toast.
        if (isUpdate) {
            if (showToast) {
                ToastUtil.showToast(context, context.getString(R.string.toast_download_new_version), Toast.LENGTH_SHORT);
            }
            return;
        }
        // A finishing activity cannot host a dialog, so nothing is shown and the Context is not
        // stored.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Stored for showDownloadDialog, which builds the progress dialog on the latest Context
        // passed here.
        mContext = context;
        UpdateDialog dialog = new UpdateDialog(context, R.style.my_dialog);
        dialog.setData(model);
        dialog.setCallBack(new UpdateDialog.CallBack() {
            @Override
            public void onCancleClick() {
            }

            @Override
            public void onUpdateClick() {
                Intent intent = new Intent(context, DownLoadService.class);
                // Passes the model's info to the service under the key "data".
                intent.putExtra("data", model.getInfo());
                context.startService(intent);
            }
        });
        dialog.show();
    }

    public void showDownloadDialog() {
        // Without an earlier showUpdateTipDialog there is no Context, so nothing is shown.
        if (mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
            return;
        }
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Progress runs out of 100, so updateProgress expects a percentage from 0 to 100.
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        // Neither the back key nor an outside touch closes the dialog; only downloadFinish does.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void updateProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    public void downloadFinish() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so later updateProgress
        // calls do nothing until a new dialog is created.
        progressDialog = null;
    }
}
