/*
 * Holds one lazily created instance that owns three executors: a single thread for MQTT
 * connecting, a pool of four threads for downloads, and another single thread for general work.
 */
package com.app.push.util;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
    private static ThreadUtil ourInstance;

    public static ThreadUtil getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new ThreadUtil(context);
        }
        return ourInstance;
    }

    /**
     * A single-thread executor runs submitted tasks one at a time, in the order they were
     * submitted.
     */
    ExecutorService mqttConnectExecutor = Executors.newSingleThreadExecutor();
    ExecutorService downloadExecutor = Executors.newFixedThreadPool(4);
    ExecutorService singleExecutor = Executors.newSingleThreadExecutor();


    private ThreadUtil(Context context) {
    }

    public ExecutorService getMqttConnectExecutor() {
        return mqttConnectExecutor;
    }

    public ExecutorService getDownloadExecutor() {
        return downloadExecutor;
    }

    public ExecutorService getSingleExecutor() {
        return singleExecutor;
    }
}
