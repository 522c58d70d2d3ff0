// Stand-in for JsBridge (com.github.lzyzsd, not served by any registry): answers messages no registered handler takes.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    /**
     * A null function throws here, unlike the JsBridge DefaultHandler, which checks for null
     * before it replies.
     */
    @Override
    public void handler(String data, CallBackFunction function) {
        // 没有对应的处理器时回一个空应答, 页面的回调不会一直等待
        function.onCallBack("");
    }
}
