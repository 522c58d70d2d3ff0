/*
 * Runs submitted tasks on a ThreadPoolExecutor whose threads come from Fresco's
 * PriorityThreadFactory at the priority given to the constructor, and logs the queue length after
 * each submission.
 */
package cn.renleria.news.ui.util;

import android.annotation.SuppressLint;
import android.util.Log;

import com.facebook.imagepipeline.core.PriorityThreadFactory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class MyThreadPool {

    private static final int POOL_SIZE = 6;  //核心线程池大小为6
    private static final int MAX_POOL_SIZE = 8;  //线程池中最大线程数
    /**
     * Given in seconds; ThreadPoolExecutor applies it only to threads beyond the core count.
     */
    private static final int KEEP_ALIVE_TIME = 2;  //2s   --->当线程闲置超过该时间并且线程池中的线程数量大于核心线程池中线程的数量

    BlockingQueue<Runnable> workQueue = null;
    private int priority; //线程池的优先级
    private final Executor mExecutor; //线程池执行器

    public MyThreadPool(int priority) {
        this.priority = priority;
        /**
         * 自定定义线程池的优先级
         */
        ThreadFactory threadFactory = new PriorityThreadFactory(priority);

        // The deque has no capacity bound, so ThreadPoolExecutor queues extra work instead of
        // adding threads past the six core ones.
        workQueue = new LinkedBlockingDeque<Runnable>();
        /**
         * 使用按优先级创建线程的工厂
         */
        mExecutor = new ThreadPoolExecutor(POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
                TimeUnit.SECONDS, workQueue, threadFactory);
    }

    /**
     * 提交任务
     * @param thread 要执行的任务
     */
    public void submit(Thread thread) {

        // The Thread is executed as a plain Runnable: a pool thread calls its run method, and the
        // Thread object itself is never started.
        mExecutor.execute(thread);
        // Read after execute. It stays 0 until all six core threads are busy, then counts the
        // tasks waiting.
        int size = workQueue.size(); //工作队列的等待数量
        Log.e("R:", priority + ":线程队列大小为-->" +size);
    }

}
