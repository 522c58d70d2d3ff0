package cn.renleria.news.ui.constant;

/**
 * 分享的类型
 */

public interface ShareConstant {
    // 微信
    int WEIXIN = 0;
    // 微信朋友圈
    int WEIIXN_CIRCEL = 1;
    // 微博
    int WEIBO = 2;
    // QQ
    int QQ = 3;
    // facebook
    int FACEBOOK = 4;
    // twitter
    int TWITTER = 5;
    // 短信
    int SMS = 6;
}
