package cn.renleria.news.net.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders the app writes to.
 */
public class LibIOUtil {

    // 保存图片的文件夹 (Pictures/<包名>/)，以 / 结尾
    public static String getImagePath(Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getPackageName());
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
