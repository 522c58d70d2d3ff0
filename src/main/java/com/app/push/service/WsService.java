/*
 * Keeps a WebSocket push connection open from a background service and routes what arrives on it.
 * Starting the service queues MSG_CONNECT on mHandler. If the network is up, doConnectServer and
 * getPrams fetch the socket host and port over HTTP, build the WebSocketClient and connect it.
 * onConnect queues MSG_CONNECT_SUCCESS, which sends a subscription frame and reports the device
 * status. Text frames are posted on EventBus as MessageReceiverEvent, and onEvent decodes them
 * into broadcasts and acknowledgements. Disconnects, socket errors and HTTP failures all queue
 * MSG_DLELY, which may restart via StartService and then stops this service; client, app_id and
 * mHandler are shared by all these steps.
 */
package com.app.push.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.push.PushSdk;
import com.app.push.data.MessageData;
import com.app.push.data.ParamsModel;
import com.app.push.data.WsMessageData;
import com.app.push.event.BaseEvent;
import com.app.push.event.LiveEvent;
import com.app.push.event.LiveSuccessEvent;
import com.app.push.event.MessageReceiverEvent;
import com.app.push.event.StatusEvent;
import com.app.push.event.WsEvent;
import com.app.push.receiver.NoticeReceiver;
import com.app.push.sharepreference.SettingUtil;
import com.app.push.sharepreference.TokenPreferce;
import com.app.push.util.AppUtil;
import com.app.push.util.LogUtil;
import com.app.push.util.PhoneConnectionUtil;
import com.app.push.util.PhoneUtil;
import com.app.push.util.ThreadUtil;
import com.app.push.util.VolleyManager;
import com.app.push.ws.codebutler.android_websockets.WebSocketClient;
import com.app.push.ws.util.WsPushModel;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("NewApi")
public class WsService extends Service {

    /**
     * Notification id that GrayInnerService uses for its short-lived foreground start.
     */
    private static final int GRAY_SERVICE_ID = 1001;

    /**
     * Replaced by each successful getPrams response, and null until the first one arrives;
     * isMQTTConnect and getMQTTStatus both treat null as disconnected.
     */
    private WebSocketClient client;
    /**
     * Headers handed to the WebSocketClient constructor; they are rebuilt on every start and every
     * connect attempt.
     */
    private List<BasicNameValuePair> extraHeaders;
    /**
     * Set only when AppUtil.isHaveMetaData is true; otherwise it stays null, and string
     * concatenation turns it into the text "null" in the socket URI.
     */
    String app_id;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Registers for EventBus only when the metadata exists; onStartCommand registers either way.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (AppUtil.isHaveMetaData(this)) {
            app_id = AppUtil.getAppId(this);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * The isRegistered guard is needed because EventBus rejects a second registration of the same
     * subscriber, and onCreate may already have registered this one.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (AppUtil.isHaveMetaData(this)) {
            app_id = AppUtil.getAppId(this);
        }
        extraHeaders = Arrays.asList(new BasicNameValuePair("Cookie",
                "session=abcd"));
        // Removing any pending MSG_CONNECT first leaves one connect request in the queue, so a
        // delayed one-minute retry is replaced by this immediate one instead of also firing later.
        mHandler.removeMessages(MSG_CONNECT);
        mHandler.sendEmptyMessage(MSG_CONNECT);
        LogUtil.logDebug(">>isMQTTConnect>>>>"+isMQTTConnect());
        return super.onStartCommand(intent, flags, START_STICKY);
    }

    /**
     * Only starts the chain: the actual connect happens in the Volley callback inside getPrams.
     */
    private void doConnectServer() {
        LogUtil.logDebug(">>>>doConnectServer>>>");
        extraHeaders = Arrays.asList(new BasicNameValuePair("Cookie",
                "session=abcd"));
        getPrams(this);
    }

    /**
     * True only when a client exists and reports itself connected.
     */
    private boolean isMQTTConnect() {
        return client != null && client.isConnected();
    }

    @Override
    public void onDestroy() {
        LogUtil.logDebug(">>>MQTTService onDestroy>>>");
        // Clearing all four message kinds stops queued retries or success handling from running
        // against a destroyed service.
        mHandler.removeMessages(MSG_GRAY);
        mHandler.removeMessages(MSG_DLELY);
        mHandler.removeMessages(MSG_CONNECT_SUCCESS);
        mHandler.removeMessages(MSG_CONNECT);
        // A status report goes out only when a live socket is closed here; if the client was never
        // connected, nothing is sent.
        if (isMQTTConnect()) {
            try {
                client.disconnect();
                connectionSuccess("clientDisconnected");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Dispatches on the concrete event type; subtypes not checked below are ignored.
     */
    @Subscribe
    public void onEvent(BaseEvent baseEvent) {
        LogUtil.logDebug(">>>onEvent>>>>");
        if (baseEvent instanceof MessageReceiverEvent) {
            LogUtil.logDebug(((MessageReceiverEvent) baseEvent).topicId+">>>onEvent>>>>" +((MessageReceiverEvent) baseEvent).message);
            // A topic equal to app_id gets a plain broadcast of the decoded payload; any other
            // topic takes the notice and acknowledgement path.
            if(((MessageReceiverEvent) baseEvent).topicId.equals(app_id)){
                String message = ((MessageReceiverEvent) baseEvent).message;
                Intent messageIntent = new Intent(getPackageName() + ".push_sdk");
                LogUtil.logDebug(">>message=>" + message);
                // The text is parsed as a WsMessageData envelope, and only its data part travels
                // in the "message" extra of the "<package>.push_sdk" broadcast.
                WsMessageData wsMessageData = new Gson().fromJson(message, WsMessageData.class);
                MessageData data = wsMessageData.getData();
                messageIntent.putExtra("message", data);
                sendBroadcast(messageIntent);
            }else{
                // Empty or null text is skipped, so nothing is parsed or acknowledged for it.
                if(!TextUtils.isEmpty(((MessageReceiverEvent) baseEvent).message)){
                    String message = ((MessageReceiverEvent) baseEvent).message;
                    MessageData messageData=new Gson().fromJson(message, WsMessageData.class).getData();
                    if(messageData!=null){
                        LogUtil.logError(">>>>>>>>>>>>>>data:"+ messageData);
                        Intent intent = new Intent(getPackageName() + ".notice");
                        intent.putExtra(getPackageName() + "-type", 90000);
                        intent.putExtra("message", messageData);
                        intent.putExtra("messageUserID", messageData.getMessageUserID());
                        // The push_sdk broadcast goes out only when the payload has a non-empty
                        // type; the acknowledgement below is sent whether or not it does.
                        if(!TextUtils.isEmpty(messageData.getType())){
                            Intent messageIntent = new Intent(getPackageName() + ".push_sdk");
                            LogUtil.logDebug(">>message=>" + message);
                            messageIntent.putExtra("message", messageData);
                            sendBroadcast(messageIntent);
                        }
                        // Reports the message as received, keyed by its message ID and message
                        // user ID.
                        NoticeServer(messageData.getMessageID(),messageData.getMessageUserID());
                    }
                }
            }
        } else if (baseEvent instanceof StatusEvent) {
            // Foreground reports use the "front" app state through the one-argument overload,
            // background reports use "background"; both carry the current socket status.
            boolean isAppOnForeground = ((StatusEvent) baseEvent).isAppOnForeground;
            if (isAppOnForeground) {
                connectionSuccess(getMQTTStatus());
            } else {
                connectionSuccess(getMQTTStatus(), "background");
            }
        }else if(baseEvent instanceof LiveEvent){
            // Same decoding and broadcast as the matching-topic branch, with no topic check.
            String message = ((LiveEvent) baseEvent).message;
            Intent messageIntent = new Intent(getPackageName() + ".push_sdk");
            LogUtil.logDebug(">>message=>" + message);
            WsMessageData wsMessageData = new Gson().fromJson(message, WsMessageData.class);
            MessageData data = wsMessageData.getData();
            messageIntent.putExtra("message", data);
            sendBroadcast(messageIntent);
        }else if(baseEvent instanceof WsEvent){
            LogUtil.logError("pushsdk_WsEvent");
            WsEvent wsEvent=((WsEvent) baseEvent);
            // Outgoing text is dropped when there is no client yet or the text is empty.
            if(client!=null&& !TextUtils.isEmpty(wsEvent.getWsMessage()))
                client.send(wsEvent.getWsMessage());
        }
    }

    /**
     * Sends a GET request that marks one message as received ("status=got"). It runs on
     * ThreadUtil's single executor, so the network call stays off the caller's thread.
     */
    private void NoticeServer(String _id,String messageUserID){
        final String getUrl="http://push-api.example/newchina/api/message/gotMessage?messageID="+_id+"&messageUserID="+messageUserID
                +"&status=got";
        ThreadUtil.getInstance(this).getSingleExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The built URL goes through the fully qualified VolleyManager.toServer before
                    // the connection is opened.
                    URL url=new URL(cn.renleria.news.net.manager.VolleyManager.toServer(getUrl));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    LogUtil.logError(">>>>>>>>>>>>"+conn);
                    conn.connect();
                    // Reading the response code is what carries out the request; the code is only
                    // logged, and an IOException is logged as well, so a failed acknowledgement is
                    // not retried.
                    int code = conn.getResponseCode();
                    LogUtil.logError(">>>>>>>>>"+code);
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.logError(">>>>>>>"+e.getMessage());
                }
            }
        });
    }

    /**
     * Maps the socket state to the two status strings the server receives.
     */
    private String getMQTTStatus() {
        return client != null && client.isConnected() ? "clientConnected"
                : "clientDisconnected";
    }

    /**
     * Reports status with the app state "front".
     */
    private void connectionSuccess(final String status) {
        connectionSuccess(status, "front");
    }

    /**
     * Builds the status report as a query string: each map entry is appended as key=encoded value
     * followed by "&". For example, the appID a1 adds "appID=a1&", and the URL ends with a
     * trailing "&". HashMap iteration order is unspecified, so the parameter order can vary.
     */
    private void connectionSuccess(final String status, final String appState_android) {
        final HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("appID", app_id);
        reqMap.put("mqttStatus", status);
        reqMap.put("userID", PhoneUtil.getIMEI(this));
        reqMap.put("currentDeviceType", "android");
        reqMap.put("appState_android", appState_android);
        reqMap.put("mqttID", PhoneUtil.getIMEI(this));
        // The empty-string prefix turns a null registration ID into the text "null" instead of
        // throwing.
        reqMap.put("xiaomi_push_ID", "" + MiPushClient.getRegId(this));
        reqMap.put("xiaomi_push_ID_isPro", "true");
        reqMap.put("huawei_push_ID", TokenPreferce.getToken(this));
        reqMap.put("huawei_push_ID_isPro", "true");
        reqMap.put("deviceName", PhoneUtil.getPhoneName());
        reqMap.put("channel",PushSdk.getInstance().getChanel());
        String url;
        // Debuggable builds report to the debug host, all other builds to the production host.
        if (isApkInDebug(WsService.this)) {
            url = "https://push-debug.example/api/user/updateUserInfo?";
        } else {
            url = "https://push-api.example/api/user/updateUserInfo?";
        }
        for (String key : reqMap.keySet()) {
            url = url + key + "=" + NoticeReceiver.encodeParam(reqMap.get(key)) + "&";
        }
        LogUtil.logError(">url=" + url);
        // A response is only logged, and an error is ignored, so a failed report is neither
        // retried nor reported.
        StringRequest gsonRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        Log.e("tag", "responseresponse=" + s);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            // The same map is also exposed through getParams.
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                return reqMap;
            }
        };
        // Caching is off, so each report reaches the server instead of being answered from
        // Volley's cache.
        gsonRequest.setShouldCache(false);
        LogUtil.logError(">>connect>>>>status>>>>>>>>>>" + status);
        VolleyManager.getInstance(WsService.this).getNormalQueue()
                .add(gsonRequest);
    }

    /**
     * Built with no explicit Looper, so it uses the looper of the thread that constructs the
     * service, which for a system-started service is the main thread. Socket callbacks reach it
     * through this handler.
     */
    Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Handles a socket that has just connected.
                case MSG_CONNECT_SUCCESS:
                    LogUtil.logError(">>>>>>>>>>>>>connect success>>>>>>>");
                    WsPushModel model=new WsPushModel();
                    model.setArticleId("");
                    model.setType("");
                    model.setTopicId("push");
                    try{
                        // The subscription frame with topicId "push" is skipped when the phone
                        // name equals either of the two fixed vendor strings. Any exception from
                        // send is caught, so the status report and event below still run.
                        if (!"xiaomi".equals(PhoneUtil.getPhoneName())&&!"huawei".equals(PhoneUtil.getPhoneName()))
                            client.send(new Gson().toJson(model));
                    }catch (Exception e){
                        Log.e("tag","e--->"+e.toString());
                    }

                    // Reports "clientConnected", tells CountUtil the connection succeeded, and
                    // announces the connection with LiveSuccessEvent.
                    connectionSuccess("clientConnected");
                    CountUtil.getInstance().connectSuccess();
                    EventBus.getDefault().post(new LiveSuccessEvent());
                    break;
                // Handles disconnects and failures, queued 5 seconds after them. The count is
                // incremented first. Once getErrorCount exceeds 15 this case does nothing, so no
                // restart is started and the service is not stopped from here.
                case MSG_DLELY:
                    CountUtil.getInstance().addCount();
                    if (CountUtil.getInstance().getErrorCount() <= 15) {
                        if (CountUtil.getInstance().isReconnect()) {
                            Intent intend = new Intent(WsService.this, StartService.class);
                            startService(intend);
                        } else {
                            CountUtil.getInstance().connectSuccess();
                        }
                        // Runs on both the restart and no-restart branches, so the service always
                        // stops itself when the count is at most 15.
                        stopSelf();
                    }
                    break;
                // Like MSG_CONNECT, but it also increments the count and, when CountUtil says not
                // to reconnect, stops the service instead of connecting.
                case MSG_GRAY:
                    if (PhoneConnectionUtil.isNetworkAvailable(WsService.this)) {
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
                        // With no network it falls back to a plain MSG_CONNECT one minute later,
                        // not to another MSG_GRAY.
                        mHandler.sendEmptyMessageDelayed(MSG_CONNECT, 60000);
                    }
                    break;
                // Connects only when the network is up and no socket is connected; an already
                // connected socket makes this a no-op.
                case MSG_CONNECT:
                    if (PhoneConnectionUtil.isNetworkAvailable(WsService.this)) {
                        if (!isMQTTConnect()) {
                            doConnectServer();
                        }
                    } else {
                        LogUtil.logDebug(">>>>>net work error>>>");
                        // Retries every 60000 ms (one minute) for as long as the network stays
                        // unavailable.
                        mHandler.sendEmptyMessageDelayed(MSG_CONNECT, 60000);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    // Disconnect or error: retry by restarting the service
    private static final int MSG_DLELY = 1000;
    /**
     * MSG_GRAY has the same value as GRAY_SERVICE_ID, but the two are used in separate places: one
     * as a handler message code, the other as a notification id.
     */
    private static final int MSG_GRAY = 1001;
    private static final int MSG_CONNECT_SUCCESS = 1003;//连接成功
    private static final int MSG_CONNECT = 1;

    /**
     * Enters the foreground with an empty Notification, then immediately removes it and stops
     * itself within one onStartCommand call.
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

    private void getPrams(final Context mContext) {
        String url;
        if (isApkInDebug(WsService.this)) {
            url = "http://push-debug.example/api/user/wsServerInfo";
        } else {
            url = "http://push-api.example/api/user/wsServerInfo";
        }
        LogUtil.logError(">url=" + url);
        Log.e("tag", "ws_url="+url);
        StringRequest gsonRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        try {
                            Log.e("tag", "response="+s);
                            ParamsModel model = new Gson().fromJson(s, ParamsModel.class);
                            client = new WebSocketClient(URI.create("ws://" + model.getWsHost() + ":" + model.getWsPort() + "/api?currentDeviceType=android&appID=" + app_id + "&channel=" + SettingUtil.getLanguage(mContext)), new WebSocketClient.Listener() {
                                @Override
                                public void onConnect() {
                                    mHandler.sendEmptyMessage(MSG_CONNECT_SUCCESS);
                                }

                                @Override
                                public void onMessage(String message) {
                                    Log.e("tag", "message="+message);
                                    // Every text frame is parsed as a WsMessageData envelope;
                                    // frames whose type is "messageresponse" are dropped, and all
                                    // others are posted with app_id as their topic.
                                    if(!("messageresponse".equals(new Gson().fromJson(message, WsMessageData.class).getType())))
                                        EventBus.getDefault().post(new MessageReceiverEvent(app_id, message));
                                }

                                @Override
                                public void onMessage(byte[] data) {

                                }

                                // A disconnect and an error are handled the same way: each queues
                                // MSG_DLELY 5000 ms later on mHandler. Binary frames are ignored.
                                @Override
                                public void onDisconnect(int code, String reason) {
                                    Message message = new Message();
                                    message.what = MSG_DLELY;
                                    mHandler.sendMessageDelayed(message, 5000);
                                }


                                @Override
                                public void onError(Exception error) {
                                    Message message = new Message();
                                    message.what = MSG_DLELY;
                                    mHandler.sendMessageDelayed(message, 5000);
                                }

                            }, extraHeaders);
                            client.connect();
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {

            // An HTTP failure queues the same 5-second MSG_DLELY as a socket failure.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mHandler.sendEmptyMessageDelayed(MSG_DLELY, 5000);
            }
        });
        gsonRequest.setShouldCache(false);
        VolleyManager.getInstance(WsService.this).getNormalQueue().add(gsonRequest);
    }

    /**
     * Checks the FLAG_DEBUGGABLE bit in the application flags; if reading the flags throws, it
     * returns false and the production hosts are used.
     */
    public static boolean isApkInDebug(Context context) {
        boolean isApkInDebug = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // A nonzero masked result means the bit is set; when the flag is absent the AND gives
            // 0 and the method returns false.
            isApkInDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return isApkInDebug;
    }
}
