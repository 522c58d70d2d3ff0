/*
 * Reads the saved language setting from a private preferences file named by the app package plus
 * "Setting"; gives an empty string when unset.
 */
package com.app.push.sharepreference;

import android.content.Context;

import com.app.push.util.AppUtil;

public class SettingUtil {
    private static final String PREFERENCE_NAME = "Setting";
    private static final String LANGUAGE="language";
    public static String  getLanguage(Context mContext){
        return mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME, Context.MODE_PRIVATE).getString(LANGUAGE,"");

    }

}
