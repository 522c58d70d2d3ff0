// Stand-in for JsBridge (com.github.lzyzsd, not served by any registry): a small working JS<->native message bridge over yy:// URLs.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 页面 -> 原生: 页面把 {handlerName, data, callbackId} 或 {responseId, responseData} 编码进 yy://message/... 地址,
// 由 BridgeWebViewClient 拦截后交给 handleMessage. 原生 -> 页面: 同样的 JSON 交给页面的 _handleMessageFromNative.
public class BridgeWebView extends WebView {
    private static final String TAG = "BridgeWebView";
    static final String SCHEME = "yy://";
    // 页面加载完成后注入的 window.WebViewJavascriptBridge
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},seq=0,def=null;"
            + "function send(m){var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='" + SCHEME + "message/'+encodeURIComponent(JSON.stringify(m));"
            + "document.documentElement.appendChild(f);setTimeout(function(){f.parentNode.removeChild(f);},0);}"
            + "window.WebViewJavascriptBridge={init:function(h){def=h;},"
            + "registerHandler:function(n,h){handlers[n]=h;},"
            + "callHandler:function(n,d,cb){var m={handlerName:n,data:d};"
            + "if(cb){m.callbackId='cb_'+(++seq);callbacks[m.callbackId]=cb;}send(m);},"
            + "send:function(d,cb){this.callHandler(null,d,cb);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];if(cb)cb(m.responseData);return;}"
            + "var h=m.handlerName?handlers[m.handlerName]:def;"
            + "if(h)h(m.data,function(d){if(m.callbackId)send({responseId:m.callbackId,responseData:d});});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    // 页面桥接脚本注入前发出的消息先排队, 注入后为 null
    private List<String> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    /**
     * Only the attribute-set constructor exists in this stub, while JsBridge's BridgeWebView can
     * also be built from a Context alone.
     */
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callbackId = null;
        if (callBack != null) {
            callbackId = "java_cb_" + (++uniqueId);
            callbacks.put(callbackId, callBack);
        }
        queueMessage(json("handlerName", handlerName, "data", data, "callbackId", callbackId));
    }

    void onPageStarted() {
        if (startupMessages == null) {
            startupMessages = new ArrayList<>();
        }
    }

    void onPageFinished() {
        // JsBridge injects a script file from its assets here, while this stub injects the inline
        // BRIDGE_JS, which writes each message straight into the iframe address instead of
        // queueing it for a native _fetchQueue call.
        loadUrl("javascript:" + BRIDGE_JS);
        if (startupMessages != null) {
            List<String> messages = startupMessages;
            startupMessages = null;
            for (String message : messages) {
                dispatchToPage(message);
            }
        }
    }

    // 处理页面发来的一条 yy://message/{编码后的 JSON}
    void handleMessage(String url) {
        try {
            // Each page message arrives whole in its own URL here, so there is no separate fetch
            // of a queued batch as in JsBridge.
            JSONObject m = new JSONObject(URLDecoder.decode(url.substring(url.indexOf('/', SCHEME.length()) + 1), "UTF-8"));
            String responseId = string(m, "responseId");
            if (responseId != null) {
                CallBackFunction callBack = callbacks.remove(responseId);
                if (callBack != null) {
                    callBack.onCallBack(string(m, "responseData"));
                }
                return;
            }
            String handlerName = string(m, "handlerName");
            BridgeHandler handler = handlerName == null ? null : handlers.get(handlerName);
            (handler != null ? handler : defaultHandler).handler(string(m, "data"), replyTo(string(m, "callbackId")));
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e(TAG, "bad bridge message: " + url, e);
        }
    }

    private CallBackFunction replyTo(final String callbackId) {
        return new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId != null) {
                    queueMessage(json("responseId", callbackId, "responseData", data));
                }
            }
        };
    }

    private void queueMessage(String message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchToPage(message);
        }
    }

    private void dispatchToPage(String message) {
        // javascript: 地址里的 %xx 会被解码, 所以 % 写成 JS 转义
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message).replace("%", "\\u0025") + ");");
    }

    private static String string(JSONObject m, String key) {
        return m.isNull(key) ? null : m.optString(key);
    }

    private static String json(String... keyValues) {
        JSONObject m = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                m.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return m.toString();
    }
}
