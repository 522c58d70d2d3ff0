/*
 * Reads a raw resource in full and decodes it as a UTF-8 string. One lazily created instance holds
 * no state, and each call takes the Context it reads from.
 */
package cn.renleria.news.ui.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 res/raw 下的文本（默认栏目、语言列表等 json）
 */
public class ResourceUtil {
    private static ResourceUtil ourInstance;

    public static ResourceUtil getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new ResourceUtil();
        }
        return ourInstance;
    }

    private ResourceUtil() {
    }

    // 读取失败返回空串
    public String readTextFileFromRawResourceId(Context context, int resourceId) {
        // try-with-resources closes the stream on both the success and the error return.
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies 4 KB at a time until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The bytes are decoded as UTF-8, so the resources must be stored in that encoding.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A read error gives an empty string, which callers cannot tell apart from an empty
            // file.
            return "";
        }
    }
}
