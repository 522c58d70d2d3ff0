/*
 * Stores and reads one token string in private shared preferences whose file name starts with the
 * app package name; saveToken writes it and getToken reads it back.
 */
package com.app.push.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.push.util.AppUtil;

public class TokenPreferce {
    private static final String PREFERENCES_NAME = "";
    private static final String TOKEN = "token";

    public static void saveToken(Context context, String token) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        // apply writes in the background, so nothing reports whether the save succeeded.
        sharedPreferences.edit().putString(TOKEN, token).apply();
    }

    public static String getToken(Context context) {
        // Returns an empty string until saveToken has run.
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(TOKEN, "");
    }
}
