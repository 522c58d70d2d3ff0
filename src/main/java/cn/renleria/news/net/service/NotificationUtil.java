/*
 * Builds and posts system notifications that open TabHomeActivity when tapped. The two showNotice
 * variants load the message image asynchronously and post a custom RemoteViews layout only once it
 * arrives, while showNoticeNoImage posts a standard title-and-text notice at once. When a
 * NewsItemData is given, its title and description are shown and the tap intent carries it as
 * "pushData" with type 1; without one the intent has no extras. showNoticeNoId serves payloads
 * without an id and never carries an item. Each notice draws a random id, so new notices seldom
 * replace older ones.
 */
package cn.renleria.news.net.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import cn.renleria.news.R;
import cn.renleria.news.ui.activity.TabHomeActivity;
import cn.renleria.news.ui.data.NewsItemData;

import com.app.push.data.MessageData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class NotificationUtil {

    /**
     * Current time as hours and minutes on a 24-hour clock, for example 14:05, for the time field
     * of the custom layout.
     */
    private static String getTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",Locale.SIMPLIFIED_CHINESE);
        return sdf.format(new Date());
    }

    /**
     * The notification exists only after the image loads: a failed or cancelled load is just
     * logged or ignored, so nothing is posted.
     */
    public static void showNotice(Context context, MessageData event, NewsItemData newsItemData) {
        // Loaded images are cached in memory and on disk, so repeated pushes with the same URL
        // skip the download.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().loadImage(event.getImageUrl(), options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Log.e("tag","showNotice2");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.e("tag","showNotice3="+imageUri+" "+failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Intent intent = new Intent();
                intent.setClass(context, TabHomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // nextInt(800000) yields 0..799999, so ids fall in 100000..899999; the same value
                // is put in the intent as "notificationCode" and later passed to notify.
                int notificationCode = 100000 + new Random().nextInt(800000);
                // Without an item, tapping just opens TabHomeActivity with no extras.
                if (newsItemData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pushData", newsItemData);
                    intent.putExtra("type", 1);
                    intent.putExtra("notificationCode",notificationCode);
                    intent.putExtras(bundle);
                }
                // Each PendingIntent uses the notification id as its request code, so
                // FLAG_UPDATE_CURRENT only overwrites the extras of the same notification.
                PendingIntent contentIntent = PendingIntent.getActivity(context, notificationCode,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                RemoteViews remoteViews=null;
                if("huawei".equals(Build.BRAND.toLowerCase()) && Build.MODEL.toLowerCase().contains("honor")){
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_notivity_layout);
                }else{
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_notivity_layout);
                }

                // Without an item, the message's own name and text are shown.
                remoteViews.setTextViewText(R.id.title,newsItemData != null ? newsItemData.getTitle() : event.getName());
                remoteViews.setTextViewText(R.id.content,newsItemData != null ? newsItemData.getDescribe() : event.getMessage());
                remoteViews.setTextViewText(R.id.time,getTime());
                // The loaded bitmap fills the layout's img1 view.
                remoteViews.setImageViewBitmap(R.id.img1,loadedImage);
                builder.setSmallIcon(R.mipmap.ic_launcher_cx);
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_cx));
                builder.setLights(0xff0000ff, 1000, 400); // 亮1000ms，灭400ms
                builder.setAutoCancel(true);
                builder.setSound(soundUri);
                // The tap target is the layout's root view; the builder gets no content intent of
                // its own here.
                remoteViews.setOnClickPendingIntent(R.id.root,contentIntent);

                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification =builder.build();
                // Assigning contentView after build() swaps the standard content for the custom
                // layout.
                notification.contentView = remoteViews;
                mNotificationManager.notify(notificationCode,notification );
            }
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * Same as the first showNotice, plus title and content colours, where -1 means a colour is not
     * given.
     */
    public static void showNotice(Context context, MessageData event, NewsItemData newsItemData,int titleColor,int contentColor) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().loadImage(event.getImageUrl(), options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Log.e("tag","showNotice2");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.e("tag","showNotice3="+imageUri+" "+failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Intent intent = new Intent();
                intent.setClass(context, TabHomeActivity.class);
                int notificationCode =100000+new Random().nextInt(800000);
                if (newsItemData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pushData", newsItemData);
                    intent.putExtra("type", 1);
                    intent.putExtra("notificationCode",notificationCode);
                    intent.putExtras(bundle);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(context, notificationCode,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_notivity_layout);
                remoteViews.setTextViewText(R.id.title,newsItemData != null ? newsItemData.getTitle() : event.getName());
                remoteViews.setTextViewText(R.id.content,newsItemData != null ? newsItemData.getDescribe() : event.getMessage());
                remoteViews.setTextViewText(R.id.time,getTime());
                remoteViews.setImageViewBitmap(R.id.img1,loadedImage);
                // A single given colour is applied to both texts: titleColor 0xFF333333 with
                // contentColor -1 sets title and content to 0xFF333333, and both -1 keeps the
                // layout's colours. Since -1 is also opaque white (0xFFFFFFFF), white cannot be
                // requested.
                if(titleColor!=-1){
                    if(contentColor==-1){
                        remoteViews.setTextColor(R.id.content,titleColor);
                    }
                    remoteViews.setTextColor(R.id.title,titleColor);
                }
                if(contentColor!=-1){
                    if(titleColor==-1){
                        remoteViews.setTextColor(R.id.title,contentColor);
                    }
                    remoteViews.setTextColor(R.id.content,contentColor);
                }
                remoteViews.setOnClickPendingIntent(R.id.root,contentIntent);
                builder.setSmallIcon(R.mipmap.ic_launcher_cx);
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_cx));
                builder.setLights(0xff0000ff, 1000, 400); // 亮1000ms，灭400ms
                builder.setAutoCancel(true);
                builder.setSound(soundUri);
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification =builder.build();
                notification.contentView = remoteViews;
                mNotificationManager.notify(notificationCode,notification );
            }
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * Needs no image, so it posts synchronously on the standard layout, unlike the showNotice
     * variants.
     */
    public static void showNoticeNoImage(final Context context, MessageData event, NewsItemData newsItemData) {
        Intent intent = new Intent();
        intent.setClass(context, TabHomeActivity.class);
        if (newsItemData != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("pushData", newsItemData);
            intent.putExtra("type", 1);
            intent.putExtras(bundle);
        }
        // Only CLEAR_TOP is added here, and no "notificationCode" extra is put, unlike the image
        // variants.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Same 100000..899999 range as the image variants, used as both the request code and the
        // notification id.
        int notificationCode = 100000+new Random().nextInt(800000);
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher_cx);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_cx));
        builder.setLights(0xff0000ff, 1000, 400); // 亮1000ms，灭400ms
        builder.setContentTitle(newsItemData != null ? newsItemData.getTitle() : event.getName());
        builder.setAutoCancel(true);
        builder.setSound(soundUri);
        builder.setContentText(newsItemData != null ? newsItemData.getDescribe() : event.getMessage());
        builder.setContentIntent(contentIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationCode, builder.build());
    }

    /**
     * For payloads with an empty customContent: the notice shows the message name and text and
     * opens TabHomeActivity with no extras.
     */
    public static void showNoticeNoId(final Context context, MessageData event){
        Intent intent = new Intent();
        intent.setClass(context, TabHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 is fixed, so every no-id notice shares one PendingIntent; the intent
        // carries no extras, so FLAG_UPDATE_CURRENT changes nothing between them.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher_cx);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_cx));
        builder.setLights(0xff0000ff, 1000, 400); // 亮1000ms，灭400ms
        builder.setContentTitle(event.getName());
        builder.setAutoCancel(true);
        builder.setSound(soundUri);
        builder.setContentText(event.getMessage());
        builder.setContentIntent(contentIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is still random, so no-id notices stack even though they share one
        // tap intent.
        mNotificationManager.notify(100000+new Random().nextInt(800000), builder.build());
    }
}
