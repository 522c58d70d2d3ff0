/*
 * Two public static fields that are neither final nor synchronized, shared process-wide.
 */
package cn.renleria.news.ui.constant;

/**
 * 是否有广告
 */

public class ContentTypeConstant {

    public static boolean isHaveAd = false;

    public static int  Ad = 0;
}
