/*
 * Splash screen that first asks for READ_PHONE_STATE and, once it is granted, for
 * WRITE_EXTERNAL_STORAGE, both through NewSplashActivityPermissionsDispatcher. When both are
 * granted, startView starts a 3-second timer and the advertising presenter. The screen moves on
 * only after both the timer has fired (isTime) and the presenter has reported ready through
 * sendMessage() (dataReady); whichever of the two happens second calls showNextActivity. A denied
 * permission shows its dialog, and coming back from the app settings screen restarts the whole
 * chain.
 */
package cn.renleria.news.ui.activity;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.RelativeLayout;

import cn.renleria.news.R;
import cn.renleria.news.ui.contract.AdvertisingContract;
import cn.renleria.news.ui.presenter.AdvertisingPresenter;
import cn.renleria.news.ui.view.PermissionsDialog;

import java.lang.ref.WeakReference;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Splash 页面
 * 用于操作启动应用第一引导页
 */
@RuntimePermissions
public class NewSplashActivity extends BaseTintActivity implements AdvertisingContract.View {
    /**
     * Set on the main thread by MyHandler when the 3-second delay ends.
     */
    boolean isTime;
    /**
     * Set by sendMessage() when the presenter reports its data is ready.
     */
    boolean dataReady;

    /**
     * Holds the activity weakly so a pending delayed message does not keep a finished splash
     * screen in memory; if the activity is gone the message is dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<NewSplashActivity> _activity;

        public MyHandler(NewSplashActivity activity) {
            this._activity = new WeakReference<NewSplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewSplashActivity activity = _activity.get();
            if (activity == null) {
                return;
            }
            // The flag is set before the other flag is checked, mirroring sendMessage(), so
            // whichever event arrives second triggers the move on.
            activity.isTime = true;
            if (activity.dataReady) {
                activity.showNextActivity();
            }
        }
    }

    /**
     * Created only in startView, so showNextActivity works only after startView has run; both the
     * timer and the presenter signal start there.
     */
    AdvertisingPresenter mPresenter;


    //启动页面 处理定时以及页面跳转
    MyHandler mHandler;
    private PermissionsDialog readPhonePermissionsDialog;
    private PermissionsDialog writePermissionsDialog;

    @Override
    public int getContentLayoutId() {

        return R.layout.activity_splash;

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // One dialog per permission, each with its own explanatory text.
        readPhonePermissionsDialog = new PermissionsDialog(this, R.style.my_dialog);
        writePermissionsDialog = new PermissionsDialog(this, R.style.my_dialog);
        readPhonePermissionsDialog.setContent(getString(R.string.permissio_name_read_phone));
        writePermissionsDialog.setContent(getString(R.string.permissio_name_write));
        readPhonePermissionsDialog.setCanFinish();
        writePermissionsDialog.setCanFinish();
    }


    @Override
    public void initView() {
        getWindow().getDecorView().setSystemUiVisibility(4);
    }

    @Override
    public void initActions() {
        // Starts the chain with the phone-state check; the storage check runs only from
        // startReadPhoneStete, after phone state is granted.
        NewSplashActivityPermissionsDispatcher.startReadPhoneSteteWithPermissionCheck(this);
    }



    @Override
    public void sendMessage() {
        dataReady = true;
        if (isTime) {
            showNextActivity();
        }
    }

    /**
     * The ad image and page URLs are ignored; with showBg empty and getAdvertisingParent returning
     * null, this screen draws no ad view.
     */
    @Override
    public void sendMessage(String imageurl, String htmlurl) {

    }

    @Override
    public void showNextActivity() {
        mPresenter.showNextActivity();
    }

    @Override
    public void showBg() {

    }

    @Override
    public RelativeLayout getAdvertisingParent() {

        return null;
    }



    /**
     * Reached only when storage permission is granted. On API 23+ and for the one manufacturer
     * named in the check, it also reads the app-op mode of each permission, since a granted
     * permission can still have its op set to ignored. An ignored op shows that permission's
     * dialog and stops here, so the timer and presenter never start.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void startView() {
        Log.e("tag", "showDeniedForReadPhoneState4");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&&"xiaomi".equalsIgnoreCase(Build.MANUFACTURER) ) {
            AppOpsManager manager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int result = manager.checkOp("android:read_phone_state" , android.os.Process.myUid(), getPackageName());
            if(result == AppOpsManager.MODE_IGNORED){
                Log.e("tag", "showDeniedForReadPhoneState5");
                readPhonePermissionsDialog.show();
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&&"xiaomi".equalsIgnoreCase(Build.MANUFACTURER) ) {
            AppOpsManager manager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int result = manager.checkOp("android:write_external_storage" , android.os.Process.myUid(), getPackageName());
            if(result == AppOpsManager.MODE_IGNORED){
                Log.e("tag", "showDeniedForReadPhoneState5");
                writePermissionsDialog.show();
                return;
            }
        }

        // Closes any dialog left open by an earlier denial before leaving the splash flow.
        readPhonePermissionsDialog.dismiss();
        writePermissionsDialog.dismiss();



        mHandler = new MyHandler(this);
        mPresenter = new AdvertisingPresenter(this, this);
        // The timer starts before the presenter, so the 3-second minimum is counted from the point
        // both permissions are confirmed.
        mHandler.sendEmptyMessageDelayed(0, 3000);
        mPresenter.start();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dispatcher routes the result by request code to the granted, denied or never-ask
        // handler.
        NewSplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    protected void showDeniedForWriteExternal() {
        // The isShowing check keeps a second denial from opening the same dialog twice.
        if (!writePermissionsDialog.isShowing()) {
            writePermissionsDialog.show();
        }
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showNeverAskForWriteExternal() {
        if (!writePermissionsDialog.isShowing()) {
            writePermissionsDialog.show();
        }
    }

    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleForWriteExternal(final PermissionRequest request) {
        // The left button quits the app. The right button closes the dialog and calls
        // request.proceed(), which asks the system again.
        writePermissionsDialog.setCallBack(new PermissionsDialog.CallBack(){

            @Override
            public void onLeftClick() {
                writePermissionsDialog.dismiss();
                finish();
            }

            @Override
            public void onRightClick() {
                writePermissionsDialog.dismiss();
                request.proceed();
            }});
        if (!writePermissionsDialog.isShowing()) {
            writePermissionsDialog.show();
        }
    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    protected void startReadPhoneStete() {
        Log.e("tag", "startReadPhoneStetestartReadPhoneStete");
        NewSplashActivityPermissionsDispatcher.startViewWithPermissionCheck(this);
    }

    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE})
    protected void showDeniedForReadPhoneState() {
        Log.e("tag", "showDeniedForReadPhoneState1");
        if (!readPhonePermissionsDialog.isShowing()) {
            readPhonePermissionsDialog.show();
        }
    }

    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE})
    void showNeverAskForReadPhoneState() {
        Log.e("tag", "showDeniedForReadPhoneState2");
        if (!readPhonePermissionsDialog.isShowing()) {
            readPhonePermissionsDialog.show();
        }
    }

    @OnShowRationale({Manifest.permission.READ_PHONE_STATE})
    void showRationaleForReadPhoneState(final PermissionRequest request) {
        Log.e("tag", "showDeniedForReadPhoneState3");
        // The callback is replaced each time so the right button resumes this particular request
        // object.
        readPhonePermissionsDialog.setCallBack(new PermissionsDialog.CallBack(){
            @Override
            public void onLeftClick() {
                readPhonePermissionsDialog.dismiss();
                finish();
            }

            @Override
            public void onRightClick() {
                readPhonePermissionsDialog.dismiss();
                request.proceed();
            }});
        if (!readPhonePermissionsDialog.isShowing()) {
            readPhonePermissionsDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the app settings screen re-runs both checks from phone state onward,
        // since either grant may have changed there.
        if (requestCode == PermissionsDialog.ACTION_APPLICATION_DETAILS_SETTINGS_CODE) {
            NewSplashActivityPermissionsDispatcher.startReadPhoneSteteWithPermissionCheck(this);
        }
    }



}
