// Stand-in for the Huawei push SDK (not served by any registry): a token request does nothing; no token ever arrives.
package com.huawei.android.pushagent;

import android.content.Context;

public class PushManager {

    public static void requestToken(Context context) {
    }
}
