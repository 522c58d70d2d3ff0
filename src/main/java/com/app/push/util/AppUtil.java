/*
 * Reads the app's manifest meta-data through the package manager. getAppId looks up the push
 * app-id key, and isHaveMetaData is true only when that value is neither null nor empty.
 */
package com.app.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Reads the push settings the app puts in its manifest as application meta-data.
 */
public class AppUtil {
    // 推送 appID 的 meta-data 名
    private static final String APP_ID = "com.app.push.appID";

    public static String getMetaData(Context context, String key) {
        try {
            // Without GET_META_DATA the returned metaData bundle is null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf turns values the manifest parsed as numbers or booleans into
                // text, so a numeric id comes back as its decimal digits.
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns null for a missing key, a missing bundle or an unknown package, so callers must
        // check for it.
        return null;
    }

    public static boolean isHaveMetaData(Context context) {
        // TextUtils.isEmpty counts both null and "" as absent.
        return !TextUtils.isEmpty(getAppId(context));
    }

    public static String getAppId(Context context) {
        return getMetaData(context, APP_ID);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
