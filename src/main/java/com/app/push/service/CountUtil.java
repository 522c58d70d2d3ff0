/*
 * Process-wide singleton counter of MQTT reconnect attempts: addCount increments and logs it,
 * connectSuccess resets it to zero, and isReconnect always returns true, so callers always retry.
 */
package com.app.push.service;

import com.app.push.util.LogUtil;

public class CountUtil {

    private static CountUtil ourInstance = new CountUtil();

    public static CountUtil getInstance() {
        return ourInstance;
    }

    private CountUtil() {
    }

    private int errorCount;

    public int getErrorCount() {
        return errorCount;
    }

    public void addCount() {
        this.errorCount++;
        LogUtil.logDebug(">>>>>mqtt 重连次数：" + errorCount);
    }

    public void connectSuccess() {
        this.errorCount = 0;
    }

    public boolean isReconnect() {
        return true;
    }
}
