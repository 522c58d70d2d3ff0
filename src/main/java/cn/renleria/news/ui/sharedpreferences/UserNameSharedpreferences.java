/*
 * Stores a display name and a phone number in a preferences file named from the package plus
 * "user_name". Each key is "name" or "phone" followed by the user id read at call time, so values
 * belong to whoever is logged in when they are saved. The getters return an empty string when
 * nothing was saved for the current user.
 */
package cn.renleria.news.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import cn.renleria.news.ui.util.AppUtil;

public class UserNameSharedpreferences {
    private static final String PREFERENCES_NAME="user_name";
    private static final String PHONE="phone";
    private static final String NAME="name";

    public static void saveName(Context context,String name){
        SharedPreferences preferences=context.getSharedPreferences(AppUtil.getPackageName(context)+PREFERENCES_NAME,Context.MODE_PRIVATE);
        preferences.edit().putString(NAME+ LoginSharedpreferences.getUserId(context),name).apply();
    }

    public static String getName(Context context){
        SharedPreferences preferences=context.getSharedPreferences(AppUtil.getPackageName(context)+PREFERENCES_NAME,Context.MODE_PRIVATE);
        return preferences.getString(NAME+LoginSharedpreferences.getUserId(context),"");
    }

    public static void savePhone(Context context,String phone){
        SharedPreferences preferences=context.getSharedPreferences(AppUtil.getPackageName(context)+PREFERENCES_NAME,Context.MODE_PRIVATE);
        preferences.edit().putString(PHONE+LoginSharedpreferences.getUserId(context),phone).apply();
    }
    public static String getPhone(Context context){
        SharedPreferences preferences=context.getSharedPreferences(AppUtil.getPackageName(context)+PREFERENCES_NAME,Context.MODE_PRIVATE);
        return preferences.getString(PHONE+LoginSharedpreferences.getUserId(context),"");
    }
}
