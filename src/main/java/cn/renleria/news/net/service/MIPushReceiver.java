/*
 * Handles Xiaomi push callbacks by passing the message content to a MessageUtils instance.
 * Pass-through messages go to its pass-through handler and clicked notifications go to its click
 * handler. Arrived notifications are only logged as JSON.
 */
package cn.renleria.news.net.service;

import android.content.Context;

import com.app.push.util.LogUtil;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MIPushReceiver extends PushMessageReceiver {
    MessageUtils messageUtils = new MessageUtils();

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceivePassThroughMessage(context, miPushMessage);
        LogUtil.logDebug(">>>onReceivePassThroughMessage>>>>>>>" + new Gson().toJson(miPushMessage));
        messageUtils.dealWidthPassThroughMessage(context, miPushMessage.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        LogUtil.logDebug(">>>onNotificationMessageClicked>>>>>>>" + new Gson().toJson(message));
        // Unlike the pass-through path, this path does not call the superclass before forwarding
        // the content.
        messageUtils.dealWithMessageClicked(context, message.getContent());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        LogUtil.logDebug(">>>onNotificationMessageArrived>>>>>>>" + new Gson().toJson(message));
    }
}
