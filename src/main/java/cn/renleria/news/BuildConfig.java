package cn.renleria.news;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.renleria.news";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "华为开发者联盟";
  public static final int VERSION_CODE = 1669;
  public static final String VERSION_NAME = "1.3";
  // Fields from product flavor: 华为开发者联盟
  public static final boolean bugly_status = true;
  public static final String req_url = "https://k1.portal.example/portal/news";
  public static final String k1_req_url = "https://k1.portal.example";
  public static final String upload_url = "https://k1.portal.example/app/upload/image";
  public static final boolean LOG_DEBUG = true; // 日志输入
}
