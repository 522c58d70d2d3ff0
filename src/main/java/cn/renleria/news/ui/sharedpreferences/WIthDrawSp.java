/*
 * Keeps one long value under key "TIME" in a separate preferences file for each user, named
 * "withdrawSP" plus the current user id. getTime returns 0 when nothing has been saved. clear
 * empties only the current user's file.
 */
package cn.renleria.news.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class WIthDrawSp {
    private static String SP_NAME="withdrawSP";
    private static String KEY="TIME";
    public static void saveTime(Context mContext,long time){
        SharedPreferences sp=mContext.getSharedPreferences(SP_NAME+ LoginSharedpreferences.getUserId(mContext),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putLong(KEY,time);
        editor.apply();
    }

    public static long getTime(Context mContext){
        SharedPreferences sp=mContext.getSharedPreferences(SP_NAME+ LoginSharedpreferences.getUserId(mContext),Context.MODE_PRIVATE);
        return sp.getLong(KEY,0L);
    }

    public static void clear(Context mContext){
        SharedPreferences sp=mContext.getSharedPreferences(SP_NAME+ LoginSharedpreferences.getUserId(mContext),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.clear();
        editor.apply();
    }
}
