/*
 * Receives Huawei push events: tokens, pass-through messages and notification clicks. Tokens are
 * saved through TokenPreferce, and PushSdk is initialised when no token was stored yet.
 * Pass-through payloads, and the first entry of a clicked notification's pushMsg, go to a shared
 * MessageUtils. On token receipt the receiver also probes the system notification template,
 * filling the static titleColor and contentColor with the text colours of a dummy notification's
 * title and content views.
 */
package cn.renleria.news.net.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.push.PushSdk;
import com.app.push.sharepreference.TokenPreferce;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 接收application层消息的自定义Receiver子类
 * 必须继承com.huawei.android.pushagent.api.PushEventReceiver
 * 否则无法接收到push的各种事件
 */
public class HWReceiver extends PushEventReceiver {

    MessageUtils messageUtils = new MessageUtils();

    /**
     * 该方法用于接收push token
     *
     * @param context 应用上下文
     * @param token   push token
     * @param extras  扩展信息
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.e("tag", "push-onToken");
        // An empty stored token is treated as first registration, and the token is saved before
        // PushSdk init runs. Later tokens only overwrite the stored value.
        if (TokenPreferce.getToken(context).equals("")) {
            TokenPreferce.saveToken(context, token);
            PushSdk.getInstance().init(context);
        } else {
            TokenPreferce.saveToken(context, token);
        }
        // The colour probe runs only while either colour still holds the -1 sentinel; once both
        // are found, later tokens skip it.
        if (titleColor == -1 || contentColor == -1)
            try {
                getNotificationColor(context);
            } catch (Exception e) {

            }
    }

    /**
     * 接收透传消息
     *
     * @param context 应用上下文
     * @param msg     透传消息
     * @param bundle  扩展参数
     * @return 成功接收返回true,否则返回false
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        Log.e("tag", "onPushMsg=");
        try {
            // The payload bytes are decoded as UTF-8, both for the log and for MessageUtils.
            Log.e("tag", "onPushMsg=" + new String(msg, "UTF-8"));
            messageUtils.dealWidthPassThroughMessage(context, new String(msg, "UTF-8"));
        } catch (Exception e) {

        }
        // Returns false on every path, including after the message was handled.
        return false;
    }

    /**
     * Shared by all receiver instances. -1 means not yet found, and findColor also ignores text
     * whose colour is -1.
     */
    private static int titleColor = -1;
    private static int contentColor = -1;

    public int getNotificationColor(Context context) {
        Log.e("tag", "findColor11");
        // Builds a notification with placeholder title and content, then inflates its contentView
        // into a throwaway LinearLayout so that the template's real TextViews can be inspected.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentText("setContentText");
        builder.setContentTitle("setContentTitle");
        Notification notification = builder.build();
        ViewGroup viewGroup = (ViewGroup) notification.contentView.apply(context, new LinearLayout(context));
        return findColor(viewGroup);

    }

    /**
     * Walks the view tree breadth first. Child ViewGroups are queued, and each TextView whose
     * colour is not -1 updates color; texts matching the placeholders also set contentColor or
     * titleColor. Returns the colour of the last such TextView visited, or -1 if there is none.
     */
    private int findColor(ViewGroup viewGroupSource) {
        int color = -1;
        try {
            LinkedList<ViewGroup> viewGroups = new LinkedList<ViewGroup>();
            viewGroups.add(viewGroupSource);

            while (viewGroups.size() > 0) {
                ViewGroup viewGroup1 = viewGroups.getFirst();
                for (int i = 0; i < viewGroup1.getChildCount(); i++) {

                    if (viewGroup1.getChildAt(i) instanceof ViewGroup) {
                        viewGroups.add((ViewGroup) viewGroup1.getChildAt(i));

                    } else if (viewGroup1.getChildAt(i) instanceof TextView) {

                        if (((TextView) viewGroup1.getChildAt(i)).getCurrentTextColor() != -1) {
                            TextView textView = (TextView) viewGroup1.getChildAt(i);
                            color = ((TextView) viewGroup1.getChildAt(i)).getCurrentTextColor();
                            if (textView.getText().toString().equals("setContentText")) {
                                contentColor = textView.getCurrentTextColor();
                            } else if (textView.getText().toString().equals("setContentTitle")) {
                                titleColor = textView.getCurrentTextColor();
                            }
                        }

                    }
                }
                // Removing the processed group from the head of the queue ends the loop once no
                // groups remain.
                viewGroups.remove(viewGroup1);
            }
        } catch (Exception e) {

        }
        return color;
    }

    /**
     * 该方法用于用户点击Push通知栏触发
     * <p>
     * 参数列表：
     *
     * @param context 应用上下文
     * @param event   push事件
     * @param extras  扩展信息。
     */
    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        Log.e("tag", "Event=" + event);
        // Only opened notifications and button clicks are handled; other events are only logged.
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = extras.getInt("pushNotifyId", 0);
            // A missing id defaults to 0, which skips the cancel.
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
            String content = "收到通知附加消息： " + extras.getString("pushMsg");
            Log.e("tag", content);

            // pushMsg is parsed as a JSON array of maps; only the "value" field of the first entry
            // is passed on. A malformed payload or a null value is ignored.
            try {
                List<Map<String, Object>> list = new Gson().fromJson(
                        extras.getString("pushMsg"),
                        new TypeToken<ArrayList<Map<String, Object>>>() {
                        }.getType());
                if (list != null && list.size() > 0) {
                    Log.e("tag", "map=" + new Gson().toJson(list.get(0).get("value")));
                    Log.e("tag", "map1=" + list.get(0).get("value").toString());
                    messageUtils.dealWithMessageClicked(context, new Gson().toJson(list.get(0).get("value")));
                }
            } catch (Exception e) {

            }
        }

    }

}
