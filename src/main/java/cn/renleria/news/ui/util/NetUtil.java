/*
 * Reports whether a network is available under the name isNetworkConnected, forwarding to the
 * inherited isNetworkAvailable.
 */
package cn.renleria.news.ui.util;

import android.content.Context;

import com.app.push.util.PhoneConnectionUtil;

/**
 * 网络状态，isWifi 继承自推送SDK的 PhoneConnectionUtil
 */
public class NetUtil extends PhoneConnectionUtil {

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }
}
