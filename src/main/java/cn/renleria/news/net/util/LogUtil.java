/*
 * Static log helpers that write under one fixed tag only while ISTEST is true; error, info and
 * debug all go through Log.e, and warn through Log.w.
 */
package cn.renleria.news.net.util;

import android.util.Log;

public class LogUtil {
    private static String TAG = "base_lib";
    private static boolean ISTEST = true;

    public static void LogError(String msg) {
        if (ISTEST)
            Log.e(TAG, msg);
    }

    public static void LogInfo(String info) {
        if (ISTEST)
            Log.e(TAG, info);
    }

    public static void LogDebug(String debug) {
        if (ISTEST)
            Log.e(TAG, debug);
    }

    public static void LogWarn(String warn) {
        if (ISTEST)
            Log.w(TAG, warn);
    }

}
