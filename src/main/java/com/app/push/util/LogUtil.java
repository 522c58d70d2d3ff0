/*
 * Wraps android.util.Log so every message goes out under one tag, and only when PushSdk reports
 * that logging is switched on.
 */
package com.app.push.util;

import android.util.Log;

import com.app.push.PushSdk;

public class LogUtil {
    static String TAG = "app";

    public static void logError(String error) {
        // The flag is checked on each call, so turning logging on or off takes effect at once.
        if (PushSdk.getInstance().isShowLog())
            Log.e(TAG, error);
    }

    public static void logVerbose(String info) {
        if (PushSdk.getInstance().isShowLog())
            Log.v(TAG, info);
    }

    public static void logDebug(String debugInfo) {
        if (PushSdk.getInstance().isShowLog())
            Log.d(TAG, debugInfo);
    }

    public static void logInfo(String info) {
        if (PushSdk.getInstance().isShowLog())
            Log.i(TAG, info);
    }

    public static void logWarn(String warn) {
        if (PushSdk.getInstance().isShowLog())
            Log.w(TAG, warn);
    }
}
