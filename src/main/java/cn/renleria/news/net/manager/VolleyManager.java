package cn.renleria.news.net.manager;

import android.content.Context;

import com.volley.RequestQueue;
import com.volley.toolbox.Volley;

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
        normalQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public RequestQueue getNormalQueue() {
        return normalQueue;
    }

}
