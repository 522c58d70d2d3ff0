/*
 * Keeps the device connected to an MQTT push broker and passes what arrives on to the host app.
 * onStartCommand posts message 1 to mHandler, which checks the network on the main thread and, if
 * the client is not connected, calls doConnectServer. That method connects on a background
 * executor, subscribes to three topics, and posts 1003 on success or 1000 with the failure reason
 * code. Events posted on EventBus reach onEvent, which parses them into MessageData and broadcasts
 * them to the app. Connection state and foreground state go to the server through
 * connectionSuccess, and mqttClient and app_id are the state these paths share.
 */
package com.app.push.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.push.PushSdk;
import com.app.push.callback.PushCallBack;
import com.app.push.constants.MQTTConstant;
import com.app.push.data.MessageData;
import com.app.push.event.BaseEvent;
import com.app.push.event.LiveEvent;
import com.app.push.event.MessageReceiverEvent;
import com.app.push.event.StatusEvent;
import com.app.push.receiver.NoticeReceiver;
import com.app.push.sharepreference.TokenPreferce;
import com.app.push.util.AppUtil;
import com.app.push.util.LogUtil;
import com.app.push.util.PhoneConnectionUtil;
import com.app.push.util.PhoneUtil;
import com.app.push.util.ThreadUtil;
import com.app.push.util.VolleyManager;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Turns off lint's API-level checks for the whole class, including the nested service.
 */
@SuppressLint("NewApi")
public class MQTTService extends Service {
    /**
     * Notification id that GrayInnerService passes to startForeground, which rejects an id of 0,
     * so this must stay nonzero.
     */
    private static final int GRAY_SERVICE_ID = 1001;

    /**
     * Each connect attempt replaces this on the executor thread, while mHandler and onDestroy read
     * it on the main thread.
     */
    MqttClient mqttClient;
    /**
     * Read from the manifest metadata. It serves as a subscription topic, as the topic onEvent
     * compares against, and as appID in status reports; it stays null when no metadata is present.
     */
    String app_id;

    /**
     * Binding is not supported, so the service can only be used through startService.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // EventBus registration happens here only when metadata exists; onStartCommand registers
        // again without that condition, and the isRegistered guard stops a double registration.
        if (AppUtil.isHaveMetaData(this)) {
            app_id = AppUtil.getAppId(this);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (AppUtil.isHaveMetaData(this)) {
            app_id = AppUtil.getAppId(this);
        }
        // Removing a queued message 1 before posting a new one merges repeated start requests into
        // one pending connect check, so rapid restarts do not queue several attempts.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessage(1);
        LogUtil.logDebug(">>isMQTTConnect>>>>" + isMQTTConnect());
        return super.onStartCommand(intent, flags, START_STICKY);
    }

    private void doConnectServer() {
        LogUtil.logDebug(">>>>doConnectServer>>>");
        ThreadUtil.getInstance(this).getMqttConnectExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new client is built only when none is connected, so a start request that
                    // arrives while a connection is up does nothing.
                    if (!isMQTTConnect()) {

                        MemoryPersistence persistence = new MemoryPersistence();
                        mqttClient = new MqttClient("tcp://push-server.example", PhoneUtil.getIMEI(MQTTService.this), persistence);
                        mqttClient.setCallback(new PushCallBack(MQTTService.this, mHandler));
                        MqttConnectOptions connectOptions = new MqttConnectOptions();
                        // With clean session off, the broker keeps session state under this client
                        // id across reconnects. The timeout is 10 seconds and the keep-alive is 60
                        // seconds.
                        connectOptions.setCleanSession(false);
                        connectOptions.setConnectionTimeout(10);
                        connectOptions.setKeepAliveInterval(60);
                        mqttClient.connect(connectOptions);
                        LogUtil.logDebug(">>>>connect>>>");
                        // Success is posted to the main thread before the subscriptions are made,
                        // so the server may get the connected report slightly before subscribing
                        // finishes.
                        if (isMQTTConnect()) {
                            mHandler.sendEmptyMessage(1003);
                        }
                        // Subscribes to three topics: a fixed shared one, one named after this
                        // client's own id, and app_id, which onEvent matches to treat a message as
                        // live.
                        mqttClient.subscribe("gcmMqtt");
                        mqttClient.subscribe("" + mqttClient.getClientId());
                        mqttClient.subscribe(app_id);
                    }


                } catch (MqttException e) {
                    e.printStackTrace();
                    // msg.obj holds the boxed int reason code, which case 1000 turns back into an
                    // int through toString and parseInt. The 5-second delay spaces out retries.
                    Message msg = new Message();
                    msg.what = 1000;
                    msg.obj = e.getReasonCode();
                    mHandler.sendMessageDelayed(msg, 5 * 1000);
                }
            }
        });
    }

    private boolean isMQTTConnect() {
        //如果mqttClient为null就不走后边逻辑，避免出现空指针错误
        if (mqttClient == null) {
            return false;
        }
        if (mqttClient.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * The Handler is created with no explicit Looper, so it uses the looper of the thread that
     * constructs the service, which is the main thread for a Service. All message cases therefore
     * run there.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1003:
                    LogUtil.logError(">>>>>>>>>>>>>connect success>>>>>>>");
                    connectionSuccess("clientConnected");
                    CountUtil.getInstance().connectSuccess();
                    break;
                case 1000:
                    int code = Integer.parseInt(msg.obj.toString());
                    // Only these five reason codes cause a restart or a stop. Any other failure
                    // code is dropped, and the service stays up with no retry scheduled.
                    if (code == MQTTConstant.REASON_CODE_CLIENT_ALREADY_DISCONNECTED
                            || code == MQTTConstant.REASON_CODE_CLIENT_NOT_CONNECTED
                            || code == MQTTConstant.REASON_CODE_SERVER_CONNECT_ERROR
                            || code == MQTTConstant.REASON_CODE_CLIENT_UNCONNECTED_EOF
                            || code == MQTTConstant.REASON_CODE_CLIENT_UNCONNECTED) {
                        CountUtil.getInstance().addCount();
                        // Either way the service stops itself. With a reconnect allowed,
                        // StartService is started first; otherwise CountUtil's connectSuccess is
                        // called before stopping.
                        if (CountUtil.getInstance().isReconnect()) {
                            Intent intent = new Intent(MQTTService.this, StartService.class);
                            startService(intent);
                        } else {
                            CountUtil.getInstance().connectSuccess();
                        }
                        stopSelf();
                    }
                    break;
                // Works like case 1, except each attempt is counted through CountUtil. Once
                // isReconnect returns false, the service stops instead of connecting.
                case 1001:
                    if (PhoneConnectionUtil.isNetworkAvailable(MQTTService.this)) {
                        if (!isMQTTConnect()) {
                            CountUtil.getInstance().addCount();
                            if (CountUtil.getInstance().isReconnect()) {
                                doConnectServer();
                            } else {
                                CountUtil.getInstance().connectSuccess();
                                stopSelf();
                            }

                        }
                    } else {
                        // With no network, the code falls back to the plain message 1 check after
                        // 60 seconds, so the counted path is not retried directly.
                        mHandler.sendEmptyMessageDelayed(1, 60000);
                    }
                    break;
                case 1:
                    if (PhoneConnectionUtil.isNetworkAvailable(MQTTService.this)) {
                        if (!isMQTTConnect()) {
                            doConnectServer();
                        }
                    } else {
                        LogUtil.logDebug(">>>>>net work error>>>");
                        // Polls every 60 seconds while offline, and keeps doing so until the
                        // network returns or the service is destroyed.
                        mHandler.sendEmptyMessageDelayed(1, 60000);
                    }
                    break;
            }
            return true;
        }
    });

    @Override
    public void onDestroy() {
        LogUtil.logDebug(">>>MQTTService onDestroy>>>");
        // Clears every pending message so that no connect or restart runs after teardown.
        mHandler.removeMessages(1001);
        mHandler.removeMessages(1000);
        mHandler.removeMessages(1003);
        mHandler.removeMessages(1);
        if (mqttClient != null && mqttClient.isConnected()) {
            try {
                mqttClient.disconnect();
                // The disconnected state is reported only when a live connection was actually
                // closed here.
                connectionSuccess("clientDisconnected");
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        LogUtil.logDebug(">>>onEvent>>>>");
        if (event instanceof MessageReceiverEvent) {
            LogUtil.logDebug(((MessageReceiverEvent) event).topicId + ">>>onEvent>>>>" + ((MessageReceiverEvent) event).message);
            // A message on the app_id topic is typed "live" and broadcast without a notification
            // or acknowledgement. The null check covers input that Gson maps to null, such as an
            // empty string.
            if (((MessageReceiverEvent) event).topicId.equals(app_id)) {
                String s = ((MessageReceiverEvent) event).message;
                Intent intent = new Intent(getPackageName() + ".push_sdk");
                LogUtil.logDebug(">>message=>" + s);
                MessageData data = new Gson().fromJson(s, MessageData.class);
                if (data == null) {
                    return;
                }
                data.setType("live");
                intent.putExtra("message", data);
                sendBroadcast(intent);
            } else {
                if (!TextUtils.isEmpty(((MessageReceiverEvent) event).message)) {

                    String s = ((MessageReceiverEvent) event).message;

                    MessageData data = new Gson().fromJson(s, MessageData.class);
                    LogUtil.logError(">>>>>>>>>>>>>>data:" + data);

                    Intent noticeIntent = new Intent(getPackageName() + ".notice");
                    noticeIntent.putExtra(getPackageName() + "-type", 90000);
                    noticeIntent.putExtra("message", data);
                    noticeIntent.putExtra("messageUserID", data.getMessageUserID());

                    // Using request code 0 with FLAG_UPDATE_CURRENT means each new message
                    // overwrites the extras of the same pending broadcast rather than creating
                    // another one.
                    PendingIntent noticePendingIntent = PendingIntent.getBroadcast(
                            this,
                            0,
                            noticeIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    // Only messages that carry a type are also broadcast to the app. The delivery
                    // acknowledgement is sent either way.
                    if (!TextUtils.isEmpty(data.getType())) {
                        Intent intent = new Intent(getPackageName() + ".push_sdk");
                        LogUtil.logDebug(">>message=>" + s);
                        intent.putExtra("message", data);
                        sendBroadcast(intent);
                    }
                    NoticeServer(data.getMessageID(), data.getMessageUserID());
                }
            }
        } else if (event instanceof StatusEvent) {
            // Reports the current connection state, tagged "front" through the one-argument
            // overload or "background".
            boolean isAppOnForeground = ((StatusEvent) event).isAppOnForeground;

            if (isAppOnForeground) {
                connectionSuccess(getMQTTStatus());
            } else {
                connectionSuccess(getMQTTStatus(), "background");
            }
        } else if (event instanceof LiveEvent) {
            String s = ((LiveEvent) event).message;
            Intent intent = new Intent(getPackageName() + ".push_sdk");
            LogUtil.logDebug(">>message=>" + s);
            MessageData data = new Gson().fromJson(s, MessageData.class);

            intent.putExtra("message", data);

            sendBroadcast(intent);
        }
    }

    /**
     * Tells the server that one message was received, using a GET to gotMessage with status=got.
     * The URL goes through VolleyManager.toServer before use, and the work runs on the
     * single-thread executor. The response code is only logged, and an IOException is logged and
     * swallowed.
     */
    private void NoticeServer(String _id, String messageUserID) {
        final String getUrl = "http://push-server.example/api/message/gotMessage?" +
                "messageID=" + _id
                + "&messageUserID=" + messageUserID
                + "&status=got";

        ThreadUtil.getInstance(this).getSingleExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {

                    URL url = new URL(cn.renleria.news.net.manager.VolleyManager.toServer(getUrl));

                    final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setDoInput(true);

                    LogUtil.logError(">>>>>>>>>>>>" + connection);

                    connection.connect();
                    int code = connection.getResponseCode();
                    LogUtil.logError(">>>>>>>>>" + code);

                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.logError(">>>>>>>" + e.getMessage());
                }

            }
        });
    }

    /**
     * Maps the client to the two status strings the server expects. A null client counts as
     * disconnected, the same as a client that is not connected.
     */
    private String getMQTTStatus() {
        //如果mqttClient为null就不走后边逻辑，避免出现空指针错
        if (mqttClient == null) {
            return "clientDisconnected";
        }
        if (mqttClient.isConnected()) {
            return "clientConnected";
        }
        return "clientDisconnected";
    }

    /**
     * The one-argument form reports the app as being in the foreground.
     */
    private void connectionSuccess(String s) {
        connectionSuccess(s, "front");
    }

    private void connectionSuccess(final String status, String st) {
        final String appState_android = st;
        final HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("appID", app_id);
        reqMap.put("mqttStatus", status);//mqtt状态
        reqMap.put("userID", PhoneUtil.getIMEI(this));//设备ID
        reqMap.put("currentDeviceType", "android");//设备标识
        reqMap.put("appState_android", appState_android);
        reqMap.put("mqttID", PhoneUtil.getIMEI(this));
        reqMap.put("xiaomi_push_ID", "" + MiPushClient.getRegId(this));
        reqMap.put("xiaomi_push_ID_isPro", "" + true);
        reqMap.put("huawei_push_ID", TokenPreferce.getToken(this));
        reqMap.put("huawei_push_ID_isPro", "" + true);
        reqMap.put("deviceName", PhoneUtil.getPhoneName());
        reqMap.put("channel", PushSdk.getInstance().getChanel());

        String url = "https://push-server.example/api/user/updateUserInfo?";
        // Every entry is encoded and appended, which leaves a trailing '&'. HashMap gives no fixed
        // order, so the parameter order can change from call to call, for example
        // ...updateUserInfo?mqttStatus=clientConnected&appState_android=front&...&channel=x&.
        for (String key : reqMap.keySet()) {
            url = url + key + "=" + NoticeReceiver.encodeParam(reqMap.get(key)) + "&";
        }
        LogUtil.logError(">url=" + url);
        StringRequest gsonRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {

            // Returns the same map that built the query string. Both listeners are empty, so the
            // response and any error are ignored.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        // GET responses can be cached by Volley, so caching is turned off to make every status
        // report actually reach the server.
        gsonRequest.setShouldCache(false);
        LogUtil.logError(">>connect>>>>status>>>>>>>>>>" + status);
        VolleyManager.getInstance(this).getNormalQueue().add(gsonRequest);
    }

    /**
     * A separate service that enters the foreground under GRAY_SERVICE_ID with an empty
     * Notification. It then immediately leaves the foreground, removing that notification, and
     * stops itself within the same start call.
     */
    public static class GrayInnerService extends Service {

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(GRAY_SERVICE_ID, new Notification());
            stopForeground(true);
            stopSelf();

            return super.onStartCommand(intent, flags, startId);
        }
    }
}
