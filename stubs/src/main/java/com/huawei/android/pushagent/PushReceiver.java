// Stand-in for the Huawei push SDK (not served by any registry): receiver base class with the push event kinds; the vendor never delivers.
package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }

    /**
     * Drops every broadcast, unlike the SDK receiver, which turns them into onToken, onPushMsg and
     * onEvent calls.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
