/*
 * Carries the values the JS bridge passes for share and app-installed calls; there are only
 * getters, so parsing fills them.
 */
package cn.renleria.news.ui.data;

/**
 * Payload of the JS bridge share / app-installed calls.
 */
public class JsData {
    private String shareType;
    private String appId;

    public String getShareType() {
        return shareType;
    }

    public String getAppId() {
        return appId;
    }
}
