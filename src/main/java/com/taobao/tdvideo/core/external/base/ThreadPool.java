/*
 * Adapts IThreadPool onto one cached thread pool per instance, which creates threads on demand and
 * reuses idle ones.
 */
package com.taobao.tdvideo.core.external.base;

import com.alibaba.android.common.IThreadPool;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPool implements IThreadPool {
    ExecutorService executor = Executors.newCachedThreadPool();


    /**
     * totalSize is accepted for the interface but has no effect on scheduling; the same holds for
     * the Runnable overload.
     */
    @Override public <T> Future<T> submit(Callable<T> callable, int totalSize) {

        return executor.submit(callable);
    }

    @Override public Future<?> submit(Runnable runnable, int totalSize) {

        return executor.submit(runnable);
    }

    /**
     * Stops new submissions to this instance only; tasks already submitted still run.
     */
    @Override public void shutdown() {

        executor.shutdown();
    }
}
