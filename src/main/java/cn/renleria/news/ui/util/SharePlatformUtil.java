/*
 * Translates share target names sent as strings into local platform numbers 0 to 6, and those
 * numbers into Umeng SHARE_MEDIA values. For example, getUmPlatform(getSharePlatform("shareQQ"))
 * gives 3 and then SHARE_MEDIA.QQ.
 */
package cn.renleria.news.ui.util;

import cn.renleria.news.ui.constant.ShareConstant;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Desc : 将分享的平台信息转化为友盟平台
 */

public class SharePlatformUtil implements ShareConstant{

    /**
     * 平台信息转化为本地定义的规则
     * @param type 平台名
     * @return 本地平台编号，未知平台为 -1
     */
    public static int getSharePlatform(String type){
        int platform = -1;
        // Switching on a null String throws NullPointerException, so type must be non-null.
        // Matching is case-sensitive, so "shareqq" gives -1.
        switch (type){
            case "weixinAppMessage":  //微信好友
                platform = 0;
                break;
            case "weixinTimeLine":  //微信朋友圈
                platform = 1;
                break;
            case "shareWeibo":  //新浪微博
                platform = 2;
                break;
            case "shareQQ":  //QQ 好友
                platform = 3;
                break;
            case "shareFaceBook":  //faceBook
                platform = 4;
                break;
            case "shareTwitter":  //Twitter
                platform = 5;
                break;
            case "shareMessage":  //短信分享
                platform = 6;
                break;
        }
        return platform;
    }

    /**
     * 在本地定义的规则平台信息转化为友盟
     * @param platform 本地平台编号
     * @return 友盟平台，未知平台为 null
     */
    public static  SHARE_MEDIA getUmPlatform(int platform){
        SHARE_MEDIA shareMedia = null;
        // Numbers must match those produced by getSharePlatform. Anything outside 0 to 6,
        // including -1, leaves null, which callers must handle.
        switch (platform){
            case 0:  //微信好友
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case 1:  //微信朋友圈
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 2:  //新浪微博
                shareMedia = SHARE_MEDIA.SINA;
                break;
            case 3:  //QQ 好友
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case 4:  //faceBook
                shareMedia = SHARE_MEDIA.FACEBOOK;
                break;
            case 5:  //Twitter
                shareMedia = SHARE_MEDIA.TWITTER;
                break;
            case 6:  //短信
                shareMedia = SHARE_MEDIA.SMS;
                break;
        }
        return shareMedia;
    }
}
