/*
 * Hands out one shared executor for background work. The executor is taken once from the push
 * library's ThreadUtil when this class is initialized, and every getDownloadExecutor call returns
 * that same pool.
 */
package cn.renleria.news.ui.util;

import java.util.concurrent.ExecutorService;

/**
 * 后台任务线程池，复用推送SDK（com.app.push.util.ThreadUtil）的下载线程池
 */
public class ThreadUtil {
    private static final ThreadUtil ourInstance = new ThreadUtil();

    ExecutorService downloadExecutor = com.app.push.util.ThreadUtil.getInstance(null).getDownloadExecutor();

    public static ThreadUtil getInstance() {
        return ourInstance;
    }

    private ThreadUtil() {
    }

    public ExecutorService getDownloadExecutor() {
        return downloadExecutor;
    }
}
