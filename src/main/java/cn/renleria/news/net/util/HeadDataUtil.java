/*
 * Builds one set of HTTP request header values describing the device, app build, interface
 * language, logged-in user and auth token, read from phone utilities and shared preferences.
 * getInstance creates the instance lazily, and the constructor fills the map once. Later calls
 * reuse those values until reload builds a new instance from current preferences. The "custom"
 * header carries a second, wider field set: a HeadMap serialized to JSON with Gson.
 */
package cn.renleria.news.net.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import cn.renleria.news.ui.app.ChinaNetApplication;
import cn.renleria.news.ui.data.HeadMap;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.util.DebugUtil;
import cn.renleria.news.ui.util.NetUtil;
import cn.renleria.news.ui.util.PhoneUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 请求头需要设置如下key-value
 *
 * 避免每次请求进行生成
 */

public class HeadDataUtil {

    /**
     * Created on the first getInstance call and replaced wholesale by reload.
     */
    private static HeadDataUtil ourInstance;
    private HeadData mHeadData;
    private String mHeadDataString;
    /**
     * Maps header name to header value; it is filled only in the constructor and handed out as is
     * by getHeaderMap.
     */
    private Map<String, String> map = new HashMap<>();


    /**
     * Uses the application context so the instance does not hold an Activity; once created, later
     * calls ignore the argument and return the existing instance.
     */
    public static HeadDataUtil getInstance(Context mContext) {
        if (ourInstance == null) {
            ourInstance = new HeadDataUtil(mContext.getApplicationContext());
        }
        return ourInstance;
    }

    private HeadDataUtil(Context context) {
        map.put("phoneSystemVersion", PhoneUtil.getSDKVersionName());
        map.put("deviceString", PhoneUtil.getDevice());
        map.put("localVersion", AppUtil.getVersionName(context));
        map.put("devicelanuage", SettingUtil.getInterfaceLanguage(context));
        // The userid header exists only when a user id is stored; with no login the key is absent,
        // not empty.
        if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(context))) {
            map.put("userid", LoginSharedpreferences.getUserId(context));
        }
        map.put("adId", "");
        map.put("ostype", "Android");
        map.put("mac", PhoneUtil.getMacAddress(context));
        map.put("UPVOTE-VERSION", "0.1");
        map.put("channelName", AppUtil.getChannelName(context));

        HeadMap headMap = new HeadMap();
        headMap.setAk(getAK(context));
        headMap.setAppVersionCode(""+AppUtil.getVersionCode(context));
        headMap.setAppVersionStr(""+AppUtil.getVersionName(context));
        headMap.setAppType("android");
        headMap.setBuildType("dev");
        headMap.setAdId("");
        headMap.setMac(PhoneUtil.getMacAddress(context));
        headMap.setOsType("Android");
        headMap.setDeviceString(PhoneUtil.getDevice());
        headMap.setOsVersion(Build.VERSION.RELEASE);
        headMap.setAppId(ChinaNetApplication.AppId);
        // Inside the JSON payload userId is always present, as an empty string when nobody is
        // logged in.
        if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(context))) {
            headMap.setUserId(LoginSharedpreferences.getUserId(context));
        }else{
            headMap.setUserId("");
        }
        headMap.osLanguage = Locale.getDefault().getLanguage();
        headMap.os="Android";
        headMap.phoneName=Build.BRAND;
        headMap.globalApiVersion="1";
        headMap.appLanguage=SettingUtil.getInterfaceLanguage(context);
        headMap.channel= AppUtil.getChannelName(context);
        headMap.platform="Chengxian";
        headMap.idfa="";
        headMap.idfv="";
        headMap.bundleId= cn.renleria.news.ui.util.AppUtil.getPackageName(context);
        headMap.wifi=""+NetUtil.isWifi(context);
        headMap.telephonyManager= PhoneUtil.getOperators(context);
        // Gson turns every populated HeadMap field, including those assigned directly, into one
        // JSON string sent under the "custom" header.
        map.put("custom", new Gson().toJson(headMap));

        map.put("cookie", "");
        // With a stored token the value is "Bearer " followed by the token, otherwise an empty
        // string, so the Authorization key is always present.
        if(!TextUtils.isEmpty(LoginSharedpreferences.getToken(context))){
            map.put("Authorization", "Bearer " + LoginSharedpreferences.getToken(context));
        }else{
            map.put("Authorization", "");
        }
    }
    /**
     * Returns the live map rather than a copy, so callers see and share the same object; the debug
     * line logs only the key names.
     */
    public Map<String, String> getHeaderMap(){
        DebugUtil.debug(">mHeadDatamap=>"+map.keySet().toString());
        return map;
    }
    public String getHeadString() {
        DebugUtil.debug(">mHeadDataString=>"+mHeadDataString);
        return mHeadDataString;
    }
    /**
     * Call after login or settings change so headers reflect the new user id, token or language;
     * references taken from getInstance before this call keep the old instance and its old map.
     */
    public void reload(Context context){
        ourInstance=new HeadDataUtil(context);
    }
    // Builds the platform AK from a four-digit version code; other lengths give an empty string.
    private String getAK(Context mContext){
        // Example: version code 1234 gives "0"+"1"+"02"+"23" = "010223", then "01" if debuggable
        // or "03" if not, then "0"+"4", so "0102230104" for a debug build.
        String vName=""+AppUtil.getVersionCode(mContext);
        String ak="";
        // Only four-digit codes are encoded; codes such as 123 or 12345 leave the AK empty.
        if(vName.length()==4){
          ak="0"+vName.substring(0,1)+"02"+vName.substring(1,3);
            if(isDebug(mContext)){
                ak=ak+"01";
            }else{
                ak=ak+"03";
            }
            ak=ak+"0"+vName.substring(3,4);
        }
        return ak;
    }
    /**
     * True when the installed package carries FLAG_DEBUGGABLE; a null ApplicationInfo yields
     * false.
     */
    public boolean isDebug(Context context){
        return context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private class HeadData {
        private String phoneSystemVersion;
        private String deviceString;
        private String localVersion;
        private String devicelanuage;
        private String userid;
        private String imei;
        private String adId;
        private String ostype;
        private String mac;

        public void setPhoneSystemVersion(String phoneSystemVersion) {
            this.phoneSystemVersion = phoneSystemVersion;
        }

        public void setDeviceString(String deviceString) {
            this.deviceString = deviceString;
        }

        public void setLocalVersion(String localVersion) {
            this.localVersion = localVersion;
        }

        public void setDevicelanuage(String devicelanuage) {
            this.devicelanuage = devicelanuage;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public void setOstype(String ostype) {
            this.ostype = ostype;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }
    }
}
