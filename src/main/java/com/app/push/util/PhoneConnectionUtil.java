/*
 * Answers two connectivity questions from system services: whether an active network is available,
 * and whether the WiFi radio is switched on.
 */
package com.app.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class PhoneConnectionUtil {
    //手机是否联网
    public static boolean isNetworkAvailable(Context context) {
        //1.获取连接管理者对象
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //2.获取连接的网络
        NetworkInfo info = cManager.getActiveNetworkInfo();
        // With no active network this gives false.
        return info != null ? info.isAvailable() : false;
    }

    //手机wifi是否开启
    public static boolean isWifi(Context mContext) {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // True once WiFi is enabled, even when it is not connected to any network.
        return wifiManager.isWifiEnabled();
    }
}
