/*
 * Handles push messages and acts only on those of type "custom", whose custom content is sent as
 * the id of a detail request. When the request succeeds and FirstUtil.isFront reports false, a
 * system notification is shown that opens TabHomeActivity with the pushed item. Otherwise the item
 * is posted on EventBus as a DialogEvent with code 100 for the visible UI. Failed requests and
 * messages of other types produce nothing.
 */
package cn.renleria.news.net.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.activity.TabHomeActivity;
import cn.renleria.news.ui.data.NewsDetailData;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.event.DialogEvent;
import cn.renleria.news.ui.model.ImagesZoomDataSouce;
import cn.renleria.news.ui.sharedpreferences.FirstUtil;
import cn.renleria.news.ui.util.DebugUtil;

import com.app.push.data.MessageData;
import com.app.push.receiver.BaseMessageReceiver;
import com.google.gson.Gson;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class PushReceive extends BaseMessageReceiver {
    @Override
    public void onReceiveMessage(Context context, MessageData messageData) {
        DebugUtil.debug(">>>>>>>>" + new Gson().toJson(messageData));
        // A message with a null type, or any type other than "custom", is logged and dropped.
        if (messageData.getType() != null) {
            if (messageData.getType().equals("custom")) {
                getDetail(context, messageData);
            }
        }
    }

    private void getDetail(final Context context, final MessageData messageData) {
        // A new data source is made for each message, and the callback captures the context and
        // message it needs later.
        ImagesZoomDataSouce source = new ImagesZoomDataSouce(context);
        source.getImageDaetail(messageData.getCustomContent(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object d) {
                NewsDetailData data = (NewsDetailData) d;
                if (!FirstUtil.isFront(context)) {
                    showNotice(context, messageData, data.getInfo());
                } else {
                    EventBus.getDefault().post(new DialogEvent(100, data.getInfo()));
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    /**
     * data is checked for null when the intent is built and when the title and description are
     * read from it.
     */
    private void showNotice(final Context context, MessageData event, NewsItemData data) {
        // Extras are added only when there is an item, and "type" 1 goes with "pushData". Without
        // an item the intent just opens TabHomeActivity.
        Intent intent = new Intent();
        intent.setClass(context, TabHomeActivity.class);
        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("pushData", data);
            intent.putExtra("type", 1);
            intent.putExtras(bundle);
        }
        // NEW_TASK is required because the activity is launched from a non-activity context.
        // CLEAR_TOP finishes any activities above an existing TabHomeActivity so it comes to the
        // front.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // nextInt(800000) yields 0 to 799999, so ids fall between 100000 and 899999; for example
        // 523 gives 100523.
        int notifyId = 100000 + new Random().nextInt(800000);
        // The notification id doubles as the request code, so each notification keeps its own
        // PendingIntent and opens its own pushed item.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher_cx);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher_cx));
        // Blue light, 1000 ms on and 400 ms off, where the device supports it.
        mBuilder.setLights(Color.BLUE, 1000, 400);
        mBuilder.setContentTitle(data != null ? data.getTitle() : null);
        mBuilder.setAutoCancel(true);//通知后自动消除
        // Plays the device's default notification sound.
        mBuilder.setSound(soundUri);
        mBuilder.setContentText(data != null ? data.getDescribe() : null);
        mBuilder.setContentIntent(pendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notifyId,
                mBuilder.build());
    }
}
