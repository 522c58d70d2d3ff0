/*
 * Eagerly created singleton that owns one single-thread executor, so tasks submitted through
 * getPicExecutor run one at a time, in submission order, on the same background thread.
 */
package cn.renleria.news.net.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyThreadUtil {

    private static MyThreadUtil ourInstance = new MyThreadUtil();
    ExecutorService picExecutor = Executors.newSingleThreadExecutor();
    public static MyThreadUtil getInstance() {
        return ourInstance;
    }

    private MyThreadUtil() {
    }
    public ExecutorService getPicExecutor() {
        return picExecutor;
    }
}
