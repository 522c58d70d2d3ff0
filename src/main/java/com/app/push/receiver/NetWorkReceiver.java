/*
 * Starts WsService whenever a broadcast arrives while PhoneConnectionUtil reports a network;
 * starting an already running service only delivers another start command to it.
 */
package com.app.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.push.service.WsService;
import com.app.push.util.PhoneConnectionUtil;

/**
 * 用于 监听网络变化 如果检测到网络已经重新连接了就重新连接
 */
public class NetWorkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PhoneConnectionUtil.isNetworkAvailable(context)) {
            Intent mqtt = new Intent(context, WsService.class);
            context.startService(mqtt);
        }
    }

}
