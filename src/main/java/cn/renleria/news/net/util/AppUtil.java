package cn.renleria.news.net.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Version and channel of the installed app.
 */
public class AppUtil {
    // 渠道名的 meta-data 名
    private static final String CHANNEL = "UMENG_CHANNEL";

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    // 渠道名，没有配置时为 ""
    public static String getChannelName(Context context) {
        String channel = com.app.push.util.AppUtil.getMetaData(context, CHANNEL);
        return channel == null ? "" : channel;
    }

    // 栈顶的 activity 是否为 className
    public static boolean isActivityTopStartThisProgram(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks != null && !tasks.isEmpty() && className.equals(tasks.get(0).topActivity.getClassName());
    }
}
