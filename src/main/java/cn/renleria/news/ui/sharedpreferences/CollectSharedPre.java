/*
 * Stores one boolean edit flag in a private preferences file named by the package name followed by
 * collect. saveEdit writes it with apply, and getEdit reads it, returning false until a value has
 * been saved.
 */
package cn.renleria.news.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import cn.renleria.news.ui.util.AppUtil;

public class CollectSharedPre {
    private static final String NAME = "collect";
    private static final String EDIT = "edit";
    public static void saveEdit(Context mContext, boolean edit) {
        SharedPreferences prefs = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(EDIT, edit).apply();
    }
    public static boolean getEdit(Context mContext) {
        return mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + NAME, Context.MODE_PRIVATE).getBoolean(EDIT, false);
    }
}
