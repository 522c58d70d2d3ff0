package cn.renleria.news.net.manager;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * Volley队列创建
 */
public class VolleyManager {
    private static VolleyManager ourInstance;
    private RequestQueue normalQueue;

    /**
     * Lazily creates one shared instance; the check is unsynchronized, so the first call should
     * come from the main thread.
     */
    public static VolleyManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new VolleyManager(context);
        }
        return ourInstance;
    }

    /**
     * Uses the application context so the queue does not keep an activity alive.
     */
    private VolleyManager(Context context) {
        normalQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(VolleyManager::toServer));
    }

    public RequestQueue getNormalQueue() {
        return normalQueue;
    }

    /**
     * 系统属性 news.server (如 http://127.0.0.1:8080) 设置时，把请求地址的协议、主机和端口换成它；未设置时地址不变
     */
    public static String toServer(String url) {
        String server = System.getProperty("news.server");
        return server == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/?#]*", server);
    }

}
