/*
 * Starts WsService for any broadcast it receives, without checking the action or the network
 * state.
 */
package com.app.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.push.service.WsService;

public class SelectMQTTServiceReceiver  extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Intent mqtt = new Intent(context, WsService.class);
        context.startService(mqtt);

    }

}
