/*
 * Holds one lazily created instance with Volley request queues, built from the application context
 * rather than the caller's context.
 */
package com.app.push.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

public class VolleyManager {
    private static VolleyManager ourInstance;
    private RequestQueue httpsQueue;
    private RequestQueue normalQueue;

    public static VolleyManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new VolleyManager(context);
        }
        return ourInstance;
    }

    private VolleyManager(Context context) {
        // HurlStack is given the toServer method reference as its URL rewriter, so each request
        // URL is rewritten before the connection is opened.
        normalQueue = Volley.newRequestQueue(context.getApplicationContext(),
                new HurlStack(cn.renleria.news.net.manager.VolleyManager::toServer));
    }

    public RequestQueue getHttpsQueue() {
        return httpsQueue;
    }

    public RequestQueue getNormalQueue() {
        LogUtil.logError(">>>>>>>>>>>>" + normalQueue);
        return normalQueue;
    }
}
