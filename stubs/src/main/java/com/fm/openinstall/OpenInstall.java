// Stand-in for the OpenInstall SDK (not served by any registry): getInstall answers the install parameters an invite link
// would carry, given here as the JVM system property openinstall.data (e.g. {"code":"IV10001"}); empty when unset.
package com.fm.openinstall;

import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {

    public static void getInstall(final AppInstallAdapter adapter) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.onInstall(new AppData(System.getProperty("openinstall.data", "")));
            }
        });
    }
}
