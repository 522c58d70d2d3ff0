/*
 * Schedules and cancels a repeating alarm that broadcasts to SelectMQTTServiceReceiver every five
 * minutes. Both methods build the same broadcast PendingIntent with request code 0, so
 * stopSelectMQTTService cancels the alarm that selectMQTTService set.
 */
package com.app.push.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.app.push.receiver.SelectMQTTServiceReceiver;

public class AlarmUtil {

    //定时查询MQTT服务是否开启
    public static void selectMQTTService(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);// 定时器
        Intent intent = new Intent(context, SelectMQTTServiceReceiver.class);// context当前类上下文,
        // 要传播的意图。
        PendingIntent pendIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The elapsed-realtime wakeup clock is used, and 300000 ms is five minutes for both the
        // first delay and the interval; calling again replaces the earlier alarm for the matching
        // intent.
        alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, //开机计时启动
                SystemClock.elapsedRealtime() + 300000L,//开机多长时间之后开始运行
                300000L,//设置下次发送广播的间隔时间
                pendIntent);
    }

    //停止查询MQTT服务的定时查询
    public static void stopSelectMQTTService(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, SelectMQTTServiceReceiver.class);// context当前类上下文,
        // 要传播的意图。
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        manager.cancel(pendingIntent);
    }
}
