/*
 * Blurs a bitmap by running a box blur three times along rows and then along columns, which
 * approximates a Gaussian blur. doBlur copies the pixels into an int array and runs boxBlur
 * horizontally into tmp and vertically back into pix, then writes pix back. boxBlur keeps running
 * sums per channel, so each pixel costs constant work whatever the radius.
 */
package cn.renleria.news.ui.util;

import android.graphics.Bitmap;

/**
 * 快速模糊：横向、纵向各做三次滑动窗口均值（近似高斯模糊）
 */
public class FastBlurUtil {

    // canReuseInBitmap 为 true 时直接在传入的（可修改的）图上模糊，否则先复制
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // An immutable input is always copied, because setPixels needs a mutable bitmap; the
        // ARGB_8888 copy holds each pixel in one int.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            // A radius below 1 returns the bitmap unblurred, which may be the copy.
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, radius, 1, w);
            boxBlur(tmp, pix, h, w, radius, w, 1);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // 沿一个方向的均值模糊：lines 条线，每条 len 个像素，step 为线内步长，lineStep 为线间步长
    private static void boxBlur(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        // Window width; e.g. radius 2 averages 5 pixels.
        int div = r * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            // Primes the sums for the first output over the window -r..r; positions outside the
            // line are clamped, so the edge pixel repeats.
            for (int i = -r; i <= r; i++) {
                int p = in[base + clamp(i, len) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Integer division truncates each channel average, so the values can drift down
                // slightly over the six passes.
                out[base + i * step] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div);
                // Slides the window one step by adding the pixel entering at i+r+1 and removing
                // the one leaving at i-r, both clamped to the line.
                int add = in[base + clamp(i + r + 1, len) * step];
                int sub = in[base + clamp(i - r, len) * step];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
