/*
 * Measures and empties the app's internal and external cache directories for the settings page.
 * One lazily created instance keeps the Context from the first getInstance call, and later calls
 * ignore their argument. size and delete walk the tree recursively and treat a null or missing
 * directory as empty, so an absent external cache adds 0 and is skipped.
 */
package cn.renleria.news.ui.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 设置页的缓存统计与清理：内部与外部 cache 目录（图片、网页缓存都在其中）
 */
public class CleanCacheUtil {
    private static CleanCacheUtil ourInstance;
    private final Context mContext;

    public static CleanCacheUtil getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new CleanCacheUtil(context);
        }
        return ourInstance;
    }

    private CleanCacheUtil(Context context) {
        mContext = context;
    }

    public void clearAppCache() {
        // Passing false keeps the two cache roots and removes only what is inside them.
        delete(mContext.getCacheDir(), false);
        delete(mContext.getExternalCacheDir(), false);
    }

    // 缓存大小文字，如 "0.0B"、"12.3KB"、"4.5MB"
    public String countSize() {
        double size = size(mContext.getCacheDir()) + size(mContext.getExternalCacheDir());
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Divides by 1024 until the value is below 1024 or the units stop at GB; e.g. 5000000
        // bytes becomes 4882.8, then 4.77, shown as "4.8MB".
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        // Locale.US keeps the decimal separator a dot whatever the device locale.
        return String.format(Locale.US, "%.1f%s", size, units[i]);
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        // listFiles returns null for an unreadable directory, which then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    // 删除目录内容，self 为 true 时连目录本身一起删除
    private static void delete(File file, boolean self) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are always deleted with self true, so each file or subdirectory is
                // removed after its own contents.
                delete(child, true);
            }
        }
        if (self) {
            // The delete result is not checked, so an entry that stays is counted again by
            // countSize.
            file.delete();
        }
    }
}
