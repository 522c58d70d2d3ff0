/*
 * Saves one string key with apply in a private preferences file named by the package name followed
 * by secretKey, and reads it back. getSecretKey returns an empty string when no key has been
 * saved.
 */
package cn.renleria.news.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import cn.renleria.news.ui.util.AppUtil;

public class SecretKeySharedPreferences {
    private static final String NAME = "secretKey";
    private static final String Key = "key";
    public static void saveSecretKey(Context mContext, String key) {
        SharedPreferences prefs = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(Key, key).apply();
    }
    public static String getSecretKey(Context mContext) {
        return mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + NAME, Context.MODE_PRIVATE).getString(Key, "");
    }
}
