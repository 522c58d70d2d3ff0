/*
 * Process-wide singleton that starts push delivery and tracks the alias the app is subscribed
 * under. init starts StartService, registers with MiPushClient using manifest meta-data only in
 * the main process, and then requests a token from PushManager. It also sets the isInit flag,
 * which the preference helpers check before they touch storage. registerChanel and
 * unRegisterChanel keep the chanel field in step with the MiPushClient alias. Foreground and
 * background changes are broadcast as StatusEvent on the default EventBus.
 */
package com.app.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.app.push.event.StatusEvent;
import com.app.push.service.StartService;
import com.app.push.util.AppUtil;
import com.app.push.util.LogUtil;
import com.app.push.util.PhoneUtil;
import com.huawei.android.pushagent.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PushSdk {

    private static PushSdk ourInstance = new PushSdk();
    boolean isInit;
    private boolean showLog;
    /**
     * Alias currently set; "all" is both the starting value and the value restored by
     * unRegisterChanel.
     */
    private String chanel = "all";

    public static PushSdk getInstance() {
        return ourInstance;
    }

    private PushSdk() {
    }

    public void init(Context context) {
        setIsUserDefine(context, false);
        isInit = true;

        Intent intent = new Intent(context, StartService.class);
        context.startService(intent);

        // shouldInit is false in any process whose name differs from the package name, so
        // secondary processes skip MiPushClient registration.
        if (shouldInit(context)) {
            String appId = AppUtil.getMetaData(context, "com.xiaomi.appID");
            String appKey = AppUtil.getMetaData(context, "com.xiaomi.appKey");

            LogUtil.logDebug(">>appId=>>>" + appId);

            // Both meta-data values must be non-empty; otherwise registration is skipped without
            // any error.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                MiPushClient.registerPush(context, appId, appKey);

            }
        }

        // Runs in every process, independent of the main-process check above.
        PushManager.requestToken(context);

    }

    public void unRegisterChanel(Context context, String chanel) {
        MiPushClient.unsetAlias(context, chanel, null);
        // Reset to "all" regardless of which alias was passed in.
        this.chanel = "all";
    }

    public void registerChanel(Context context, String chanel) {
        registerChanel(context, chanel, false);
    }

    public void registerChanel(Context context, String chanel, boolean submit) {
        this.chanel = chanel;
        MiPushClient.setAlias(context, chanel, null);

        // With submit set, a foreground StatusEvent is posted as well, the same event that onFront
        // sends.
        if (submit) {
            EventBus.getDefault().post(new StatusEvent(true));
        }

    }

    public String getChanel() {
        return this.chanel;
    }

    private boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                // Matches only the entry with our own pid whose process name equals the package
                // name; a null process list yields false.
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setIsUserDefine(Context mContext, boolean isUserDefine) {
        if (booleanIsInit()) {
            // The file name is the package name with "push_define" appended directly, so for
            // com.foo it is com.foopush_define.
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName() + "push_define", Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("isUserDefine", isUserDefine).apply();
        }
    }

    public boolean isUserDefine(Context mContext) {
        // False before init, and also false when the key has never been written.
        return booleanIsInit() &&
                mContext.getSharedPreferences(mContext.getPackageName() + "push_define", Context.MODE_PRIVATE)
                        .getBoolean("isUserDefine", false);
    }

    private boolean booleanIsInit() {
        if (!isInit()) {
            // Only logs; callers receive false and skip their storage work.
            LogUtil.logDebug("please init the sdk first!");
        }
        return isInit();
    }

    public String getDeviceToken(Context context) {
        return PhoneUtil.getIMEI(context.getApplicationContext());
    }


    private boolean isInit() {
        return isInit;
    }

    public boolean isShowLog() {
        return showLog;
    }

    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }


    /**
     * app在前台
     */
    public void onFront() {
        EventBus.getDefault().post(new StatusEvent(true));
    }

    /**
     * app在后台
     */
    public void onBackground() {
        EventBus.getDefault().post(new StatusEvent(false));
    }

    public void destory() {
        ourInstance = null;
    }

}
