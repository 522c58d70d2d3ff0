package cn.renleria.news.net.util;

/**
 * Network checks for the app side; the push SDK's PhoneConnectionUtil already has them (isWifi, isNetworkAvailable).
 */
public class PhoneConnectionUtil extends com.app.push.util.PhoneConnectionUtil {
}
