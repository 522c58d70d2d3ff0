/*
 * MQTT client callback that schedules a reconnect on the supplied Handler when the connection
 * drops. It also republishes each arriving message on the default EventBus as a
 * MessageReceiverEvent.
 */
package com.app.push.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.push.constants.MQTTConstant;
import com.app.push.event.MessageReceiverEvent;
import com.app.push.util.LogUtil;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

/**
 * MQTT回调主要是用于链接丢失的时候 重新
 */

public class PushCallBack implements MqttCallback {


    Handler mHandler;

    public PushCallBack(Context mContext, Handler handler) {

        this.mHandler = handler;
    }

    /**
     * 接收连接丢失的回调
     */
    @Override
    public void connectionLost(Throwable throwable) {

        // The Handler's owner reads what=RECONNECT with the reason code in obj; the 5000 ms delay
        // spaces out reconnect attempts.
        Message message = new Message();
        message.what = MQTTConstant.RECONNECT;
        message.obj = MQTTConstant.REASON_CODE_CLIENT_NOT_CONNECTED;
        mHandler.sendMessageDelayed(message, 5000L);//5秒后重新连接


    }

    /**
     * 消息到达执行的回调
     */
    @Override
    public void messageArrived(String topicId, MqttMessage mqttMessage) throws Exception {

        LogUtil.logError(topicId + ">>>>>>>>>" + mqttMessage.toString());

        // The payload is passed on as the text from MqttMessage.toString(), together with its
        // topic.
        EventBus.getDefault().post(new MessageReceiverEvent(topicId, mqttMessage.toString()));

    }

    /**
     * Delivery confirmations for outgoing messages are ignored.
     */
    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }


}
