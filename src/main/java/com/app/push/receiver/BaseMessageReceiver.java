/*
 * Base broadcast receiver that accepts only the "<package>.push_sdk" action. It reads the
 * serializable "message" extra as MessageData and hands it to the subclass's onReceiveMessage; any
 * other action is ignored.
 */
package com.app.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.push.data.MessageData;
import com.app.push.util.LogUtil;

public abstract class BaseMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The action is built from the running package, so for com.foo only com.foo.push_sdk
        // passes.
        if (action.equals(context.getPackageName() + ".push_sdk")) {
            MessageData message;
            LogUtil.logDebug(">>>"+intent.getData()+"+++"+intent.toString());
            message = (MessageData) intent.getSerializableExtra("message");

            LogUtil.logDebug(">>>>message=>:" +message);

            onReceiveMessage(context, message);
        }
    }

    public abstract void onReceiveMessage(Context context, MessageData message);
}
