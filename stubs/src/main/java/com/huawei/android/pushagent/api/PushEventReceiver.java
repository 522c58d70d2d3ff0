// Stand-in for the Huawei push SDK (not served by any registry): the push callbacks an app receiver implements; none are delivered.
package com.huawei.android.pushagent.api;

import android.content.Context;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;

public abstract class PushEventReceiver extends PushReceiver {

    public abstract void onToken(Context context, String token, Bundle extras);

    public abstract boolean onPushMsg(Context context, byte[] msg, Bundle bundle);

    public abstract void onEvent(Context context, PushReceiver.Event event, Bundle extras);
}
