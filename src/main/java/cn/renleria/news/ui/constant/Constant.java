/*
 * Collects constants for third-party share credentials, collect-list footer states, news item view
 * types, live content types and two negative markers. The int fields are compile-time constants
 * that callers inline. APP_ID is different: it calls ChinaNetApplication.getAppId() when the
 * interface is initialized, and that happens on the first read of APP_ID. Whatever value comes
 * back at that moment is kept, so if getAppId() would later return something else, APP_ID still
 * holds the first value. NEWS_TYPE_AD_TYPE and TYPE_FRAGMENT_THREE are negative, which keeps them
 * apart from every positive code in this file.
 */
package cn.renleria.news.ui.constant;

import cn.renleria.news.ui.app.ChinaNetApplication;

public interface Constant {

    /*********************************常量*********************************/

    public static final String WEI_XIN_APP_ID         = "";
    public static final String wei_xin_app_secret     = "";

    public static final String weibo_app_id           = "";
    public static final String weibo_xin_app_secret   = "";

    public static final String qq_app_id              = "";
    public static final String qq_app_key             = "";

    public static final String twitter_app_id         = "";
    public static final String twitter_app_key        = "";


    /*********************************常量*********************************/

    public static final int COLLECT_FINISH_FOOT = 11;//收藏加载更多完成
    /**
     * 11 and 12 sit just above NEWS_TYPE_HEAD (10) and far below the 10001 block, so all of these
     * stay distinct when they are used together.
     */
    public static final int COLLECT_SHOW_MORE = 12;//收藏加载更多


    /***************数据类型   相关*****************/
    public static final int NEWS_TYPE_HEAD = 10;
    /**
     * Item types run consecutively from 10001 to 10010; a new type at 10011 would equal
     * LiveConstant.LIVE_TEXT.
     */
    public static final int NEWS_TYPE_TITLE_ARTICLE = 10001;             //标题文章(直播)
    public static final int NEWS_TYPE_BIG_IMAGE = 10002;                 // 轮播图
    public static final int NEWS_TYPE_TITLE_DESCRIPTION = 10003;     //标题内容
    public static final int NEWS_TYPE_SINGLE_IMAGE = 10004;              // 单图
    public static final int NEWS_TYPE_THREE_IMAGES = 10005;              //三图
    public static final int NEWS_TYPE_BIG_VEDIO = 10006;              //大视频
    public static final int NEWS_TYPE_SMALL_VEDIO = 10007;        //小视频
    public static final int NEWS_TYPE_AUDIO_ONE = 10008;              //音频类型（未播放）
    public static final int NEWS_TYPE_AUDIO_TWO = 10009;          //音频类型（播放中）
    public static final int NEWS_TYPE_PORTRAIT_THREE_IMAGE = 10010;                // 列表三图竖向显示

    //直播类型
    public static final int CONTENT_TYPE_IAMGES = 0;                                // 图集
    public static final int CONTENT_TYPE_IMAGE_TEXT = 1;                        // 图文
    public static final int CONTENT_TYPE_VEDIO = 2;                                  // 视频
    public static final int CONTENT_TYPE_AUDIO = 3;                                  // 音频
    //广告页类型
    public static final int NEWS_TYPE_AD_TYPE = -198328;

    //tab监听的position 蓝本
    public static final int TYPE_FRAGMENT_THREE = -100;
    /***************数据类型   相关*****************/


    //APP ID
    public static final String APP_ID = ChinaNetApplication.getAppId();
}
