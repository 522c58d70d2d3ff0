/*
 * Writes uncaught exceptions to a timestamped log file, then passes them to the handler that was
 * installed before. init installs the single instance as the process-wide handler and stores the
 * one it replaced; unSet restores that one. init must run before a crash can be logged, because
 * saveLog reads mContext.
 */
package cn.renleria.news.ui.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 开发者模式下的崩溃日志：未捕获异常写入 外部files目录/crash/ 后交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    private CrashHandler() {
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        // This check stops a second init from storing this instance as its own previous handler,
        // which would make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    // 退出开发者模式，恢复原来的处理器
    public void unSet() {
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            // The handler is restored only while this instance is still installed, so a handler
            // set later by other code is not overwritten.
            Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The log is written before delegating. If no previous handler was stored, handling ends
        // after the log is written.
        saveLog(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveLog(Throwable ex) {
        File dir = new File(mContext.getExternalFilesDir(null), "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The name has second resolution, so two logs in the same second share a name and the
        // later one replaces the earlier.
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US).format(new Date());
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")))) {
            writer.println("time: " + time);
            writer.println("version: " + AppUtil.getVersionName(mContext));
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE);
            ex.printStackTrace(writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
