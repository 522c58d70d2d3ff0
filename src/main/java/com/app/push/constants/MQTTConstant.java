/*
 * Shared constants: Handler message codes, connection reason codes, and the server hosts used to
 * build request URLs.
 */
package com.app.push.constants;

public class MQTTConstant {

    /**
     * RECONNECT is the what value that PushCallBack sends after a lost connection.
     */
    public static final int RECONNECT = 1000;
    public static final int DORECONNECT = 1001;

    public final static int ISMQTTCONNECT = 1002;
    public final static int MQTT_CONNECT_SUCCESS = 1003;


    public final static int ISNETWORK = 1;
    /**
     * 代码不连接
     */
    public static int REASON_CODE_CLIENT_NOT_CONNECTED = 32104;
    /**
     * 未连接返回码
     */
    public static int REASON_CODE_CLIENT_UNCONNECTED = 0;

    public static int REASON_CODE_CLIENT_UNCONNECTED_EOF = 32109;

    /**
     * 用户名或者密码错误
     */
    public static int REASON_CODE_FAILED_AUTHENTICATION = 4;
    /**
     * mqtt服务器 拒绝连接
     */
    public static int REASON_CODE_SERVER_CONNECT_ERROR = 32103;
    public static int REASON_CODE_CLIENT_ALREADY_DISCONNECTED = 32101;
    public static int REASON_CODE_SSL_CONFIG_ERROR = 32106;

    /**
     * Plain TCP scheme prefix, meant to be joined with a host.
     */
    public static final String TCP = "tcp://";

    //正式
    public static final String BASE_URL = "push.example";
    /**
     * NoticeReceiver builds its read-report URL from this production base.
     */
    public static final String BASE_REQUEST_URL = "http://" + BASE_URL;

    //测试
    public static final String BASE_URL_DEV = "push-dev.example";
    public static final String BASE_REQUEST_URL_DEV = "http://" + BASE_URL_DEV;


    /**
     * 通知
     */
    public static final int Notice_CLCIK = 90000;


}
