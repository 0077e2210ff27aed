/*
 * Lazily created singleton that owns a single-thread executor, on which DbWorker runs result
 * callbacks away from the database worker thread. The queue is unbounded, so callbacks run one at
 * a time in submission order. The core thread may end after 30 idle seconds and is recreated for
 * the next task.
 */
package com.taobao.android.alivfsdb;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CallbackThreadPool {
    private int threadCount = 1;
    private ThreadPoolExecutor executor;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * pool to other threads.
     */
    private volatile static CallbackThreadPool instance = null;

    public CallbackThreadPool() {
        executor = new ThreadPoolExecutor(threadCount, threadCount, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new CallbackThreadFactory());
        executor.allowCoreThreadTimeOut(true);
    }

    public static CallbackThreadPool getInstance() {
        if (instance == null) {
            synchronized (CallbackThreadPool.class) {
                if (instance == null) {
                    instance = new CallbackThreadPool();
                }
            }
        }
        return instance;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    static class CallbackThreadFactory implements ThreadFactory {
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        CallbackThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            namePrefix = "alivfs_db_callback" +
                    '-' +
                    "thread" +
                    '-';
        }

        /**
         * Names threads alivfs_db_callback-thread-1, -2 and so on. It clears daemon status in case
         * the new thread inherited it from the creating thread.
         */
        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            if (t.isDaemon())
                t.setDaemon(false);
            return t;
        }
    }

}
