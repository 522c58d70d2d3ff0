/*
 * Holds the signed-in user's session in the private userInfo preferences file: token, name,
 * avatar, id, a cangyan flag, a verified flag and the whole user as JSON. Every write uses commit,
 * so it reaches storage before the call returns. deleteUser and saveUserInfo also call
 * HeadDataUtil reload after committing, so it re-reads once the stored user changes; the
 * single-field setters do not. Reads return an empty string or false when nothing is stored.
 */
package cn.renleria.news.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.renleria.news.net.util.HeadDataUtil;
import cn.renleria.news.ui.data.UserData;

import com.google.gson.Gson;

public class LoginSharedpreferences {
    private static final String USER_INFO = "userInfo";
    private static final String TOKEN = "token";
    private static final String USERNAME = "username";
    private static final String CANGYAN = "cangyan";
    private static final String USERAVATAR = "useravatar";
    private static final String ALL_INFO = "all_info";
    private static final String USERID = "userid";
    private static final String ISVERIFIED = "isVerified";

    public static void saveToken(Context mContext, String token) {
        SharedPreferences sp = mContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(TOKEN, token);
        // commit writes synchronously on the calling thread, unlike the apply used by the other
        // preference helpers here.
        editor.commit();
    }

    public static String getToken(Context mContext) {
        // Empty until a token is saved, and empty again after deleteUser.
        return mContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getString(TOKEN, "");
    }

    public static void saveUserName(Context mContext, String username) {
        SharedPreferences sp = mContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USERNAME, username);
        editor.commit();
    }

    public static void saveUserAvatar(Context mContext, String useravatar) {
        SharedPreferences sp = mContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USERAVATAR, useravatar);
        editor.commit();
    }

    public static void deleteUser(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // clear removes every key in userInfo, including token, flags and the JSON user, not just
        // the name and avatar.
        editor.clear();
        editor.commit();
        // Runs after commit so the reload sees the emptied file.
        HeadDataUtil.getInstance(mContext).reload(mContext);
    }

    public static String getUserId(Context mContext) {
        // Only saveUserInfo writes the id, so this stays empty until it is called.
        return mContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getString(USERID, "");
    }

    public static String getUsername(Context mContext) {
        return mContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getString(USERNAME, "");
    }

    public static String getUseravatar(Context mContext) {
        return mContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getString(USERAVATAR, "");
    }

    public static void saveCangYanState(Context mContext, boolean state) {
        SharedPreferences sp = mContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(CANGYAN, state);
        editor.commit();
    }

    public static boolean getCangYanState(Context mContext) {
        return mContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getBoolean(CANGYAN, false);
    }

    public static void saveVerified(Context mContext, boolean isVerified) {
        SharedPreferences sp = mContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(ISVERIFIED, isVerified);
        editor.commit();
    }

    public static boolean getVerified(Context mContext) {
        return mContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE).getBoolean(ISVERIFIED, false);
    }

    /**
     * Writes the id and the full object as JSON. Name and avatar are not stored here; they are
     * saved only through their own setters.
     */
    public static void saveUserInfo(Context mContext, UserData loginModel) {
        SharedPreferences sp = mContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(USERID, loginModel.getUserId());
        // The id is also kept under its own key, so getUserId need not parse this JSON.
        editor.putString(ALL_INFO, new Gson().toJson(loginModel));
        editor.commit();
        HeadDataUtil.getInstance(mContext).reload(mContext);
    }

    public static UserData getUserInfo(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        UserData loginModel = null;
        // Returns null when nothing is stored or the JSON cannot be parsed; the exception is
        // swallowed, so a corrupt entry reads the same as no user.
        if(!TextUtils.isEmpty(preferences.getString(ALL_INFO, ""))){
            try {
                loginModel = new Gson().fromJson(preferences.getString(ALL_INFO, ""), UserData.class);
            } catch (Exception e) {

            }
        }
        return loginModel;
    }
}
