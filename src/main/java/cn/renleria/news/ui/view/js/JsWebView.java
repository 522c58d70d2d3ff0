/*
 * Both constructors end in the two-argument one, so views built in code and views inflated from
 * XML both get JavaScript and the whitelist client.
 */
package cn.renleria.news.ui.view.js;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 带 JS 桥的 WebView：打开 JavaScript（桥接脚本需要），默认用 JsWebViewClient 按白名单放行地址。
 */
public class JsWebView extends BridgeWebView {

    public JsWebView(Context context) {
        this(context, null);
    }

    public JsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new JsWebViewClient(this));
    }
}
