package cn.renleria.news.ui.contract;

/**
 * 主半部分的常量
 */

public class MainListConstant {

    //webview 展示广告
    public static int WEBVIEW_AD = 0x5;
}
