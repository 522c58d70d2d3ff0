/*
 * Keeps a crash-log mode flag in the private crash preferences file. saveCrashLogMode takes no
 * value: each call flips the stored flag, which starts as false, so the first call sets it to
 * true.
 */
package cn.renleria.news.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class CrashSharePre {
    private final static String CRASH = "crash";
    private final static String MODE = "mode";
    public static void saveCrashLogMode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CRASH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(MODE, !getMode(context));
        editor.apply();
    }
    public static boolean getMode(Context context) {
        return context.getSharedPreferences(CRASH, Context.MODE_PRIVATE).getBoolean(MODE, false);
    }
}
