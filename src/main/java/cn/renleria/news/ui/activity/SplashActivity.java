/*
 * Runs the launch screen. It first walks the user through the phone-state and external-storage
 * permissions, then starts the presenter, the push SDK and a splash ad fetch. Two timers drive it.
 * A handler message posted 3000 ms after setup marks the minimum display time and asks the
 * presenter what to show next. A 3000 ms countdown ring opens TabHomeActivity when it reaches zero
 * or is tapped. Presenter callbacks only record the ad result until that first message has fired;
 * after that, each callback posts the message again so the presenter sees the new result.
 */
package cn.renleria.news.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.renleria.news.R;
import cn.renleria.news.net.util.AppUtil;
import cn.renleria.news.ui.contract.SplashContract;
import cn.renleria.news.ui.data.AdTyepData;
import cn.renleria.news.ui.event.BaseEvent;
import cn.renleria.news.ui.presenter.SplashPresenter;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.util.whitelist.WebViewWhitelistUtil;
import cn.renleria.news.ui.view.CircleTextProgressbar;
import cn.renleria.news.ui.view.PermissionsDialog;

import com.app.push.PushSdk;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation pairs this class with SplashActivityPermissionsDispatcher, which calls the
 * annotated permission methods below by name.
 */
@RuntimePermissions
public class SplashActivity extends BaseTintActivity implements SplashContract.View, SplashADListener {
    @BindView(R.id.bg)
    ImageView image;
    @BindView(R.id.image)
    ImageView icon;
    @BindView(R.id.img_shichang)
    ImageView scImg;
    /**
     * Created only in startView, so the presenter exists only once both permissions have passed.
     */
    SplashPresenter mPresenter;
    /**
     * Also created in startView; callbacks use it only behind the isTime guard, and isTime becomes
     * true only inside this handler, so the handler exists whenever they post to it.
     */
    MyHandler mHandler;
    /**
     * Set to true only by MyHandler when the delayed message is handled; until then presenter
     * callbacks just store their result for that message to pick up.
     */
    boolean isTime;
    /**
     * Tells showNextActivity whether an ad image is ready. It is set true when the presenter
     * reports ads or the image finishes loading. It is set false when loading fails or the
     * presenter picks the main screen or the SDK ad path.
     */
    boolean isGetAds = false;
    private DisplayImageOptions options;
    /**
     * Ad data stored by sendMessage and handed unchanged to showNextActivity; empty strings and
     * null until the presenter supplies an ad.
     */
    private String imageUrl = "";
    private String clickUrl = "";
    private AdTyepData adTyepData;
    @BindView(R.id.skip_text)
    CircleTextProgressbar circleTextProgressbar;
    @BindView(R.id.layout_splash)
    RelativeLayout splashLayout;
    /**
     * Stays -1 until sendMessage copies the state of the received ad data.
     */
    int state = -1;
    /**
     * Set when the countdown ring reaches zero, so onResume goes to TabHomeActivity if the screen
     * comes back.
     */
    boolean isProgressDown = false;
    @BindView(R.id.ad_layout)
    RelativeLayout adLayout;
    /**
     * Set by onADPresent once the SDK has shown its ad; sendToTxAdActivity fades the splash out
     * only when it is true, and otherwise goes straight to TabHomeActivity.
     */
    boolean adLoadeFinish = false;
    /**
     * True between onPause and the next onResume, so the ring is resumed only after it was
     * stopped.
     */
    private boolean adStop = false;
    /**
     * Shown on denial, never-ask, rationale, or when app ops block the permission in startView.
     */
    private PermissionsDialog readPhonePermissionsDialog;
    private PermissionsDialog writePermissionsDialog;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(Bundle bundle) {
        // Both dialogs are built here, each with its own permission text, because the permission
        // callbacks and startView show and dismiss them.
        readPhonePermissionsDialog = new PermissionsDialog(this, R.style.my_dialog);
        writePermissionsDialog = new PermissionsDialog(this, R.style.my_dialog);

        readPhonePermissionsDialog.setContent(getString(R.string.permissio_name_read_phone));
        writePermissionsDialog.setContent(getString(R.string.permissio_name_write));

        readPhonePermissionsDialog.setCanFinish();
        writePermissionsDialog.setCanFinish();

    }

    @Override
    public void initView() {

    }

    @Override
    public void initActions() {

        // Starts the permission chain. READ_PHONE_STATE comes first; its granted path requests
        // WRITE_EXTERNAL_STORAGE, whose granted path runs startView. The ring setup below runs
        // whatever the outcome.
        SplashActivityPermissionsDispatcher.startReadPhoneSteteWithPermissionCheck(this);
        circleTextProgressbar.setOutLineColor(Color.TRANSPARENT);
        circleTextProgressbar.setInCircleColor(Color.argb(102, 255, 255, 255));
        circleTextProgressbar.setProgressColor(Color.parseColor("#ffffff"));
        circleTextProgressbar.setProgressLineWidth(PhoneUtil.dip2px(this, 2));
        // The ring counts 3000 ms backwards toward 0; start() is called only in startAlpha, after
        // the fade-out.
        circleTextProgressbar.setTimeMillis(3000);
        circleTextProgressbar.setProgressType(CircleTextProgressbar.ProgressType.COUNT_BACK);
        circleTextProgressbar.setCountdownProgressListener(1, new CircleTextProgressbar.OnCountdownProgressListener() {
            @Override
            public void onProgress(int what, int pro) {
                // Only the final tick matters: at 0 the flag is kept for onResume and the activity
                // moves on.
                if (pro == 0) {
                    isProgressDown = true;
                    goMain();
                }
            }
        });
    }

    @Override
    public void sendMessage() {
        // Ads are ready with no image to preload. Before the delayed message has fired this only
        // records the result; afterwards it posts the message again so showNextActivity sees it.
        isGetAds = true;
        if (isTime) {
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void sendMessage(String imageurl, String clickUrl, AdTyepData model) {
        this.imageUrl = imageurl;
        this.clickUrl = clickUrl;
        this.adTyepData = model;
        // model must not be null, since its state is read before the image load starts.
        this.state = model.getState();
        // Preloads the ad image into the loader's memory and disk caches with the options built in
        // startView. The flag follows the load outcome, and a cancelled load leaves it unchanged.
        ImageLoader.getInstance().loadImage(imageurl, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // A failed image load is treated like no ad, so showNextActivity is not told an ad
                // is ready.
                isGetAds = false;
                if (isTime) {
                    mHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                isGetAds = true;
                if (isTime) {
                    mHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    @Override
    public void sendToMainActivity() {
        // Clears the ad flag; if the timer already fired, the presenter is asked again with no ad
        // ready.
        isGetAds = false;
        if (isTime) {
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void sendToTxAdActivity(AdTyepData adTyepData) {
        isGetAds = false;
        this.adTyepData = adTyepData;
        if (isTime) {
            // After the timer, the splash fades out and the countdown starts only if onADPresent
            // already ran; with no presented ad the app opens TabHomeActivity. Before the timer,
            // the data is only stored.
            if (adLoadeFinish) {
                startAlpha();
            } else {
                goMain();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler only exists after startView. Removing the pending message stops a delayed
        // message from calling the presenter while the destroyed activity is still reachable.
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
    }

    @Override
    public void onADDismissed() {

    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADPresent() {
        adLoadeFinish = true;

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADTick(long l) {

    }

    /**
     * Static, with a weak reference, so a pending delayed message does not hold the activity; if
     * the activity has been collected, the message is dropped. Message 0 hands the current ad
     * state to the presenter, and other codes are ignored.
     */
    private static class MyHandler extends Handler {
        WeakReference<SplashActivity> _activity;

        MyHandler(SplashActivity activity) {
            _activity = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (_activity.get() != null) {
                        // isTime is set before the presenter call, so callbacks arriving from now
                        // on re-post this message instead of only storing data.
                        _activity.get().isTime = true;
                        _activity.get().mPresenter.showNextActivity(_activity.get().isGetAds, _activity.get().imageUrl, _activity.get().clickUrl, _activity.get().adTyepData);
                    }

                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Runs once both permissions are granted, and again from onNewIntent.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void startView() {
        // The runtime grant alone is not relied on for this manufacturer at API 23 and above: the
        // app-ops mode is read as well. MODE_IGNORED shows the matching dialog and stops setup,
        // and the storage op is checked only after the phone-state op passes.
        if ("xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER) && android.os.Build.VERSION.SDK_INT >= 23) {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int checkOp = appOpsManager.checkOp("android:read_phone_state", android.os.Process.myUid(), getPackageName());
            if (checkOp == AppOpsManager.MODE_IGNORED) {
                readPhonePermissionsDialog.show();
                return;
            }
        }
        if ("xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER) && android.os.Build.VERSION.SDK_INT >= 23) {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int checkOp = appOpsManager.checkOp("android:write_external_storage", android.os.Process.myUid(), getPackageName());
            if (checkOp == AppOpsManager.MODE_IGNORED) {
                writePermissionsDialog.show();
                return;
            }
        }
        // Both checks passed, so any dialog still open from an earlier denial is closed before
        // setup continues.
        readPhonePermissionsDialog.dismiss();
        writePermissionsDialog.dismiss();
        WebViewWhitelistUtil.statrDownWhitelist(this);
        // Handler, presenter and image options are created before mPresenter.start below, because
        // the presenter callbacks use them.
        mHandler = new MyHandler(this);
        mPresenter = new SplashPresenter(this, this);
        options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）
                .cacheInMemory(true)//是否激活内存缓存
                .cacheOnDisk(true)//启用磁盘缓存
                .build();//构建完成

        try {
            // Picks the logo from the app_id string resource; any other value keeps the layout's
            // image, and a lookup failure is ignored.
            String app_id = getString(R.string.app_id);
            switch (app_id) {
                case "chinaApp":
                    icon.setImageResource(R.drawable.about_us_icon);
                    break;
                case "Chengxian":
                    icon.setImageResource(R.mipmap.ic_launcher_cx);
                    break;
            }
        } catch (Exception e) {

        }

        if (AppUtil.getChannelName(SplashActivity.this).equals("小米") || AppUtil.getChannelName(SplashActivity.this).equals("华为开发者联盟") || AppUtil.getChannelName(SplashActivity.this).equals("ali")) {
            scImg.setVisibility(View.GONE);

        } else {
            scImg.setVisibility(View.GONE);
        }

        // A launch that only brought an existing task to the front closes this splash at once,
        // skipping a second round of push and ad setup.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        } else {
            PushSdk.getInstance().init(this);
            PushSdk.getInstance().registerChanel(this, SettingUtil.getInterfaceLanguage(this));
            PushSdk.getInstance().setShowLog(false);
            // The ad goes into adLayout with the ring as its skip view; the delayed message then
            // gives the presenter its first decision after 3000 ms.
            fetchSplashAD(this, adLayout, circleTextProgressbar, getString(R.string.ad_app_id), getString(R.string.ad_splash_id), this, 0);
            mPresenter.start();
            mHandler.sendEmptyMessageDelayed(0, 3000);
            circleTextProgressbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the pending message stops the presenter from also acting after the
                    // tap has already left for TabHomeActivity.
                    mHandler.removeMessages(0);
                    goMain();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dispatcher routes the result to the matching start, denied or never-ask method
        // before the default handling runs.
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void showDeniedForWriteExternal() {
        // Checked so repeated denials do not show the same dialog twice.
        if (!writePermissionsDialog.isShowing()) {
            writePermissionsDialog.show();
        }

    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showNeverAskForWriteExternal() {
        if (!writePermissionsDialog.isShowing()) {
            writePermissionsDialog.show();
        }

    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showRationaleForWriteExternal(final PermissionRequest request) {
        // Left button gives up and closes the splash; right button only closes the dialog.
        writePermissionsDialog.setCallBack(new PermissionsDialog.CallBack() {
            @Override
            public void onLeftClick() {
                writePermissionsDialog.dismiss();
                finish();
            }

            @Override
            public void onRightClick() {
                writePermissionsDialog.dismiss();
            }
        });
        if (!writePermissionsDialog.isShowing()) {
            writePermissionsDialog.show();
        }

    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    protected void startReadPhoneStete() {
        // Granted phone state moves on to the storage check, so startView runs only after both
        // permissions pass.
        SplashActivityPermissionsDispatcher.startViewWithPermissionCheck(this);
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    protected void showDeniedForReadPhoneState() {
        if (!readPhonePermissionsDialog.isShowing()) {
            readPhonePermissionsDialog.show();
        }


    }

    @OnNeverAskAgain(Manifest.permission.READ_PHONE_STATE)
    void showNeverAskForReadPhoneState() {
        if (!readPhonePermissionsDialog.isShowing()) {
            readPhonePermissionsDialog.show();
        }

    }

    @OnShowRationale(Manifest.permission.READ_PHONE_STATE)
    void showRationaleForReadPhoneState(final PermissionRequest request) {
        readPhonePermissionsDialog.setCallBack(new PermissionsDialog.CallBack() {
            @Override
            public void onLeftClick() {
                readPhonePermissionsDialog.dismiss();
                finish();
            }

            @Override
            public void onRightClick() {
                readPhonePermissionsDialog.dismiss();
            }
        });
        if (!readPhonePermissionsDialog.isShowing()) {
            readPhonePermissionsDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A result with the permissions dialog's request code restarts the whole chain from
            // the phone-state permission, so a permission granted meanwhile lets setup continue.
            case PermissionsDialog.ACTION_APPLICATION_DETAILS_SETTINGS_CODE:
                SplashActivityPermissionsDispatcher.startReadPhoneSteteWithPermissionCheck(this);
                break;
        }
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("tag", "启动SplashActivity=onNewIntent");
        Bundle bundle = intent.getExtras();
        // A new intent without pushData runs setup again; one carrying pushData leaves the current
        // screen as it is.
        if (bundle == null || bundle.get("pushData") == null) {
            startView();
        }

    }

    private void fetchSplashAD(Activity adHost, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        // The SplashAD instance is not kept; its results come back only through the listener
        // passed in, which here is this activity.
        new SplashAD(adHost, adContainer, skipContainer, appId, posId, listener, fetchDelay);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once the countdown has reached zero, coming back to this screen goes straight to
        // TabHomeActivity.
        if (isProgressDown) {
            goMain();
        }
        // Resume the ring only after onPause stopped it.
        if (adStop) {
            adStop = false;
            circleTextProgressbar.resume();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the ring keeps it from reaching zero and leaving the screen while the activity
        // is paused.
        adStop = true;
        circleTextProgressbar.stop();
    }

    private void startAlpha() {
        // Fades the splash layout from opaque to transparent over 1000 ms. On end it removes the
        // layout and starts the 3000 ms countdown; the other animation callbacks do nothing.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(splashLayout, "alpha", 1f, 0f);
        alpha.setDuration(1000);
        alpha.addListener(new Animator.AnimatorListener() {


            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                splashLayout.setVisibility(View.GONE);
                circleTextProgressbar.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        alpha.start();
    }

    private void goMain() {
        // Opens TabHomeActivity with type 0 and finishes the splash, so back does not return to
        // it. Reached from the countdown, a tap on the ring, a resume after the countdown, or the
        // SDK path without a presented ad.
        Intent intent = new Intent(SplashActivity.this, TabHomeActivity.class);
        intent.putExtra("type", 0);
        startActivity(intent);
        finish();
    }
}
