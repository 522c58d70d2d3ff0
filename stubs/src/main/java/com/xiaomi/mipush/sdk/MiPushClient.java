// Stand-in for the Xiaomi push SDK (not served by any registry): registration and aliases do nothing; there is no reg id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }

    public static String getRegId(Context context) {
        return null;
    }
}
