/*
 * Defines int codes for the header block (7 to 9) and for live items (10011 to 10015), plus
 * SCROLL_IMGS.
 */
package cn.renleria.news.ui.constant;

/**
 * 直播代码的信息
 */

public interface LiveConstant {

    /*************************直播头***************************************/
    public static final int NEWS_ZHIBO = 7;

    public static final int NEWS_FANGTAN = 8;

    public static final int NEWS_XIANCHANG = 9;

    /**
     * SCROLL_IMGS has six digits, so it cannot match any live item code here or Constant's 10001
     * to 10010 item types.
     */
    public static final int SCROLL_IMGS = 100016; // 轮播图

    /*************************直播头***************************************/



    /*************************直播***************************************/
    public static final int LIVE_TEXT = 10011; // 文本

    public static final int LIVE_IMG = 10012; // 图片

    public static final int LIVE_VIDEO = 10013; // 视频

    /**
     * The side codes share the 10011 to 10015 range with the content codes, so all five values are
     * distinct.
     */
    public static final int LIVE_LEFT = 10014; // 左边

    public static final int LIVE_RIGHT = 10015; // 右边

    /*************************直播***************************************/
}
