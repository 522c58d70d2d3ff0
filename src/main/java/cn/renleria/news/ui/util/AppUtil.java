/*
 * Adds build, package and name lookups and timestamp formatting on top of net.util.AppUtil.
 */
package cn.renleria.news.ui.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用信息与时间格式化工具；版本号、渠道等继承自 net.util.AppUtil
 */
public class AppUtil extends cn.renleria.news.net.util.AppUtil {

    // 调试包（debuggable）走测试接口参数
    public static boolean isDebug(Context context) {
        // Reads the flag from the installed app's info, so it reflects how the package was built,
        // not a constant in the code.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    // 毫秒时间戳 -> "yyyy-MM-dd HH:mm"
    public static String dateToTime(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    // 毫秒时间戳 -> "yyyy-MM-dd"
    public static String dateToStamp(String time) {
        return format(time, "yyyy-MM-dd");
    }

    // 不是数字的时间原样返回
    private static String format(String time, String pattern) {
        try {
            // A new SimpleDateFormat is made per call because that class is not thread-safe. The
            // result uses the default locale and time zone, so the same stamp can read differently
            // across devices. "abc" fails parseLong and comes back unchanged, and null also makes
            // parseLong throw, so it becomes "".
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(time)));
        } catch (NumberFormatException e) {
            return time == null ? "" : time;
        }
    }
}
