/*
 * Collects device and app values that are serialized together into the custom header. The first
 * twelve fields are private and can only be written through setters, and nothing here reads them
 * back. The object is therefore only useful once it is turned into JSON. Any field never set stays
 * null.
 */
package cn.renleria.news.ui.data;

/**
 * Device and app description sent as JSON in the "custom" request header.
 */
public class HeadMap {
    private String ak;
    private String appVersionCode;
    private String appVersionStr;
    private String appType;
    private String buildType;
    private String adId;
    private String mac;
    private String osType;
    private String deviceString;
    private String osVersion;
    private String appId;
    private String userId;
    /**
     * From here on the fields are public and have no setters, so callers assign them directly
     * before serialization.
     */
    public String osLanguage;
    public String os;
    public String phoneName;
    public String globalApiVersion;
    public String appLanguage;
    public String channel;
    public String platform;
    public String idfa;
    public String idfv;
    public String bundleId;
    public String wifi;
    public String telephonyManager;

    public void setAk(String ak) {
        this.ak = ak;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionStr(String appVersionStr) {
        this.appVersionStr = appVersionStr;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setDeviceString(String deviceString) {
        this.deviceString = deviceString;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
