/*
 * Persists a first flag and a front flag in a private preferences file named by the package name
 * plus first_util. Each flag has a save method that writes with apply and a read method. Both
 * reads default to true, so until something is saved, isFirst and isFront both return true.
 */
package cn.renleria.news.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import cn.renleria.news.ui.util.AppUtil;

public class FirstUtil {
    private static final String PREFERENCES_NAME = "first_util";
    private static final String FIRST_KEY = "first_key";
    private static final String IS_FRONT = "isfront";

    public static void saveFirst(Context mContext, boolean isFirst) {
        SharedPreferences prefs = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(FIRST_KEY, isFirst).apply();
    }
    public static boolean isFirst(Context mContext) {
        return mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(FIRST_KEY, true);
    }

    public static void saveFront(Context mContext, boolean isFront) {
        SharedPreferences prefs = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(IS_FRONT, isFront).apply();
    }
    public static boolean isFront(Context mContext) {
        return mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(IS_FRONT, true);
    }
}
