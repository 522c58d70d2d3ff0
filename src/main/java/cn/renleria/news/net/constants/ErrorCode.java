package cn.renleria.news.net.constants;

/**
 * 错误代码
 */
public interface ErrorCode {

    /**
     * 请求超时
     */
    final int TIME_OUT_ERROR_CODE = 1000;

    /**
     * 服务端报错
     */
    final int SERVER_ERROR_CODE = 1001;

    /**
     * 网络连接异常
     */
    final int NET_WLAN_ERROR_CODE = 1002;


    /**
     * 其他
     */
    final int OHTHER_ERROR_CODE = 1003;


}
