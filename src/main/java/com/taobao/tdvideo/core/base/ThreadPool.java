/*
 * Adapts a cached ExecutorService to IThreadPool, so tasks run on idle threads that are reused, or
 * on new threads when none are free.
 */
package com.taobao.tdvideo.core.base;

import com.alibaba.android.common.IThreadPool;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadPool implements IThreadPool {
	ExecutorService pool;
	
	public ThreadPool() {
		pool = Executors.newCachedThreadPool();
	}
	
	
	@Override
	public <T> Future<T> submit(Callable<T> callable, int priority) {
		return pool.submit(callable);
	}

	@Override
	public Future<?> submit(Runnable callable, int priority) {
		return pool.submit(callable);
	}

	
	@Override
	public void shutdown() {
		// Stops new tasks; ones already submitted still run, and later submits throw
		// RejectedExecutionException.
		pool.shutdown();
	}
	
}
