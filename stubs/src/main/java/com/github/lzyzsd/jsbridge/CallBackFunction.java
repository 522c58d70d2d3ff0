// Stand-in for JsBridge (com.github.lzyzsd, not served by any registry): the answer to one bridge message.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
