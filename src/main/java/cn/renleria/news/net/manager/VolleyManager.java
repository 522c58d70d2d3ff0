/*
 * Lazily creates one app-wide Volley RequestQueue, backed by a disk cache in the "volley" folder
 * of the app cache directory and by an HttpURLConnection stack whose URLs pass through toServer.
 * The queue is started in the constructor, so a caller that goes through getInstance and then
 * getNormalQueue receives a running queue.
 */
package cn.renleria.news.net.manager;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Volley队列创建
 */
public class VolleyManager {
    private static VolleyManager ourInstance;
    private RequestQueue normalQueue;

    /**
     * Creates the single instance on the first call; later calls ignore the context argument.
     */
    public static VolleyManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new VolleyManager(context);
        }
        return ourInstance;
    }

    private VolleyManager(Context context) {
        // toServer is passed as the HurlStack URL rewriter, so each request URL is rewritten just
        // before connecting.
        final Network network = new BasicNetwork(new HurlStack(VolleyManager::toServer));
        // 401 要交给请求类 (VolleyGetRequest/VolleyPostRequest 清除登录并打开登录页)，Volley 默认把它变成 AuthFailureError
        normalQueue = new RequestQueue(new DiskBasedCache(new File(context.getApplicationContext().getCacheDir(), "volley")), request -> {
            try {
                return network.performRequest(request);
            } catch (AuthFailureError e) {
                if (e.networkResponse != null && e.networkResponse.statusCode == 401) {
                    return e.networkResponse;
                }
                throw e;
            }
        });
        normalQueue.start();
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
