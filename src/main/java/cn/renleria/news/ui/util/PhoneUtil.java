/*
 * Collects static helpers for unit conversion, screen metrics, device and network identifiers,
 * installed-app checks and phone or email format checks. Each call reads the current Context
 * resources or Build values, and the class keeps no state besides the compiled phone pattern. Most
 * lookups turn a missing value or a caught error into false or an empty string.
 */
package cn.renleria.news.ui.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.app.push.util.PhoneConnectionUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.regex.Pattern;

/**
 * 设备信息、屏幕尺寸与格式校验；getIMEI 继承自推送SDK的 PhoneUtil
 */
public class PhoneUtil extends com.app.push.util.PhoneUtil {
    /**
     * Eleven digits anchored at both ends, starting with 1 and then a digit from 3 to 9; e.g.
     * 13812345678 matches and 12812345678 does not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest integer; e.g. 10dp
        // at density 2.75 gives 27.5 + 0.5, cast to 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        // The same rounding in reverse; e.g. 100px at density 3 gives 33.33 + 0.5, cast to 33.
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so the result follows that setting.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDisplayDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getDisplayDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    // 状态栏高度
    public static int getTopBarHeight(Context context) {
        // Looks up the platform's status bar dimension by name; if it isn't found the id is 0 and
        // the height reported is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    // 标题图默认高度：屏幕宽度的 9/16
    public static int getTitleHeight(Context context) {
        // Multiplies before dividing so integer math keeps precision; e.g. width 1080 gives
        // 1080*9/16 = 607.
        return getDisplayWidth(context) * 9 / 16;
    }

    public static boolean isHaveNetwork(Context context) {
        return PhoneConnectionUtil.isNetworkAvailable(context);
    }

    public static boolean isMobile(String mobile) {
        // Surrounding spaces are trimmed before matching, and null is rejected.
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    public static boolean isEmail(String email) {
        return StringUtil.isEmail(email);
    }

    // 是否有应用能处理该 scheme（广告 deeplink）
    public static boolean checkPackage(Context context, String scheme) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://"));
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    // 是否安装了指定包名的应用
    public static boolean isSetUp(String packageName, Context context) {
        if (packageName == null) {
            return false;
        }
        try {
            // Only success matters: the returned info is discarded, and an unknown name lands in
            // the catch.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id becomes an empty string.
        return id == null ? "" : id;
    }

    // 运营商名称
    public static String getOperators(Context context) {
        String name = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName();
        return name == null ? "" : name;
    }

    public static String getPhoneType() {
        return Build.MODEL;
    }

    public static String getDevice() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the release string, the same value as getSDKVersionName, not the numeric API level.
     */
    public static String getAndroidSDKVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // Returns an empty string when the Wi-Fi service, the connection info or the address is
        // missing.
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    // 6.0 以上 WifiInfo 只返回固定值，从网卡读取 wlan0 的 MAC
    public static String getNewMac() {
        try {
            // Looks through all interfaces for one named wlan0 that has a hardware address, and
            // returns the first one found.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || nif.getHardwareAddress() == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : nif.getHardwareAddress()) {
                    // Each byte becomes two uppercase hex digits and a colon, e.g. three bytes
                    // give XX:XX:XX: before the trailing colon is cut below.
                    sb.append(String.format("%02X:", b));
                }
                // An empty address gives an empty string instead of a substring ending at -1.
                return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
            }
        } catch (Exception e) {
            // Any failure, including a null interface list passed to Collections.list, ends in an
            // empty string.
            e.printStackTrace();
        }
        return "";
    }

    // 第一个非回环 IPv4 地址
    public static String getLocalHostIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // A 4-byte raw address means IPv4; 16-byte IPv6 addresses are skipped, and the
                    // first match in enumeration order wins.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
