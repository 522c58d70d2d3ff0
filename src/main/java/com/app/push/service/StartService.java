/*
 * A service that runs once and stops: it starts WsService, arms the alarm through
 * AlarmUtil.selectMQTTService, then calls stopSelf.
 */
package com.app.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.app.push.util.AlarmUtil;
import com.app.push.util.LogUtil;

/**
 * Entry of the push SDK (PushSdk.init, reconnects): starts the selected push service, WsService,
 * arms the alarm that checks it every 5 minutes (SelectMQTTServiceReceiver) and stops itself.
 */
public class StartService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logDebug(">>>StartService>>>");
        startService(new Intent(this, WsService.class));
        AlarmUtil.selectMQTTService(this);
        stopSelf();
        // The system will not recreate the service after a kill. It holds no state past stopSelf,
        // so nothing is lost.
        return START_NOT_STICKY;
    }
}
