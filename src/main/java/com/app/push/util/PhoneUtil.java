/*
 * Supplies device identifiers for the push code. getIMEI tries the telephony device id and falls
 * back to ANDROID_ID; getPhoneName returns the manufacturer in lowercase.
 */
package com.app.push.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Device identity used by the push services (client id, device token, device name).
 */
public class PhoneUtil {

    // IMEI; without the phone permission or a modem the ANDROID_ID is used instead
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            // getDeviceId can also return null or empty without throwing. The isEmpty check below
            // catches both cases.
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            LogUtil.logDebug("no READ_PHONE_STATE permission");
        }
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // The value can still be null if ANDROID_ID is also unavailable.
        return imei;
    }

    // 手机厂商，小写，如 xiaomi / huawei
    public static String getPhoneName() {
        // Lowercased so callers can compare against lowercase names, whatever case the maker uses.
        return Build.MANUFACTURER.toLowerCase();
    }
}
