/*
 * Writes bitmaps to disk as PNG and makes small RGB_565 copies of them for blurred backgrounds.
 * The two methods share no state, and the constructor keeps nothing, so one instance can serve
 * both.
 */
package cn.renleria.news.ui.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存与缩小
 */
public class BitmapUtil {
    // 缩小后的最长边（像素），模糊背景用不到更高的分辨率
    private static final int COMPRESS_SIZE = 160;

    public BitmapUtil(Context context) {
    }

    // 保存为 PNG，目录不存在时创建
    public boolean saveBitmap(Context context, Bitmap bitmap, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        // A path with no parent skips directory creation, and if mkdirs fails the method returns
        // false before any stream is opened.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect. The result says whether encoding
            // succeeded, and try-with-resources closes the stream either way.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // 按比例缩小到最长边 COMPRESS_SIZE 的 RGB_565 副本，原图不变
    public Bitmap compress(Bitmap bitmap) {
        // The longest side becomes 160; e.g. 800x600 gives scale 160/800 = 0.2, so 160x120.
        float scale = (float) COMPRESS_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Math.max keeps a thin side from rounding to 0; e.g. 1000x3 gives 3*0.16 = 0.48, which
        // rounds to 0 and is raised to 1.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap result = scaled.copy(Bitmap.Config.RGB_565, true);
        // createScaledBitmap can return the source itself when the size already matches, so only a
        // distinct intermediate is recycled and the caller's bitmap stays usable.
        if (scaled != bitmap) {
            scaled.recycle();
        }
        return result;
    }
}
