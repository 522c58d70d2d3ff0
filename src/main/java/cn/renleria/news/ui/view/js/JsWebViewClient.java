/*
 * Checks each URL the WebView would follow with WebViewWhitelistUtil first, and only URLs that
 * pass reach BridgeWebViewClient's handling.
 */
package cn.renleria.news.ui.view.js;

import android.webkit.WebView;

import cn.renleria.news.ui.util.whitelist.WebViewWhitelistUtil;

import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * JsWebView 的 WebViewClient：不在白名单内的地址一律拦下，yy:// 消息交给 JS 桥处理。
 */
public class JsWebViewClient extends BridgeWebViewClient {

    public JsWebViewClient(JsWebView webView) {
        super(webView);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!WebViewWhitelistUtil.checkUrl(view.getContext(), url)) {
            // Returning true tells the WebView the load is handled, so it stays on the current
            // page.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
