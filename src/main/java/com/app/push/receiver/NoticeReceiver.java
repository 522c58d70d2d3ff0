/*
 * Handles taps on push notifications. For the "<package>.notice" action with type Notice_CLCIK, it
 * reports the message as read to the server and then launches the app's launcher activity. The
 * report runs on ThreadUtil's single executor, so the network call stays off the receiver's main
 * thread. Its outcome is only logged.
 */
package com.app.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.push.constants.MQTTConstant;
import com.app.push.data.MessageData;
import com.app.push.util.LogUtil;
import com.app.push.util.ThreadUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class NoticeReceiver extends BroadcastReceiver {

    public NoticeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtil.logDebug(">>>>>>"+intent.getAction());

        if (intent.getAction().equals(context.getPackageName() + ".notice")) {
            // The type extra key is also package-scoped; a missing extra yields -1, which matches
            // no case, so nothing happens.
            int type = intent.getIntExtra(context.getPackageName() + "-type", -1);
            switch (type) {

                case MQTTConstant.Notice_CLCIK: {
                    MessageData data = (MessageData) intent.getSerializableExtra("message");
                    String messageUserID = intent.getStringExtra("messageUserID");
                    LogUtil.logDebug("data.getMessageID()=="+data.getMessageID());
                    LogUtil.logDebug(" messageUserID="+messageUserID);
                    // The read report is queued before the launch intent is built, so it goes out
                    // even if the user leaves at once.
                    NoticeServer(context, data.getMessageID(), messageUserID);
                    Intent intents = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    // NEW_TASK is required because the activity is started from a receiver Context
                    // rather than from an activity.
                    intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intents);

                    break;
                }
            }
        }
    }

    /**
     * 服务器通知 通知已点击
     */
    private void NoticeServer(Context context, String _id, String messageUserID) {

        // For ID 42 and user "u 1" the query becomes messageID=42&messageUserID=u+1&status=read,
        // since URLEncoder turns spaces into plus signs.
        String getUrl = MQTTConstant.BASE_REQUEST_URL + "/api/message/gotMessage?messageID=" + encodeParam(_id) + "&messageUserID=" + encodeParam(messageUserID) + "&status=read";

        ThreadUtil.getInstance(context).getSingleExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(cn.renleria.news.net.manager.VolleyManager.toServer(getUrl));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                    connection.setRequestMethod("GET");
                    connection.setDoInput(true);
                    LogUtil.logError(">>>>>>>>>>>>"+connection);
                    connection.connect();

                    // Reading the response code waits for the server reply; the code is only
                    // logged, and IO failures are caught and logged without retry.
                    int code = connection.getResponseCode();
                    LogUtil.logError(">>>>>>>>>"+code);
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.logError(">>>>>>>"+e.getMessage());
                }
            }
        });
    }

    /**
     * String.valueOf makes a null value encode as the text "null" instead of throwing; UTF-8 is
     * always supported, so the catch branch is not reached in practice.
     */
    public static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
