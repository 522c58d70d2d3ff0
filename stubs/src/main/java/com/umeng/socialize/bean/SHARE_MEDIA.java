// Stand-in for the UMeng social SDK (not served by any registry): the share/sign-in platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, FACEBOOK, TWITTER, SMS
}
