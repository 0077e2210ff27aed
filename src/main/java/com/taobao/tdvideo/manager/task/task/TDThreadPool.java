/*
 * Wraps a ThreadPoolExecutor that has a caller-chosen core size, at most twice the CPU count plus
 * one threads, a 128-slot queue and a discard-oldest policy.
 */
package com.taobao.tdvideo.manager.task.task;

import com.taobao.tdvideo.util.UtilLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TDThreadPool {
	private static final int processorCount = Runtime.getRuntime(
			).availableProcessors();
	/**
	 * With 4 processors, CORE_POOL_SIZE is 5 and MAX_POOL_SIZE is 9; a corePoolSize above
	 * MAX_POOL_SIZE makes the executor constructor throw IllegalArgumentException.
	 */
	public static final int CORE_POOL_SIZE = processorCount + 1;
	public static final int MAX_POOL_SIZE = processorCount * 2 + 1;
	private final int keepAliveTime = 500;
	
	private final ThreadFactory threadFactory = new PoolThreadFactory(this);
	
	/**
	 * Threads beyond the core start only once these 128 slots fill; when every thread is busy as
	 * well, the oldest queued task is dropped.
	 */
	private BlockingQueue workQueue = new LinkedBlockingQueue(
			128);
	
	public ThreadPoolExecutor THREAD_POOL_EXECUTOR = null;
	
	public TDThreadPool(int corePoolSize) {
		THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
				corePoolSize, MAX_POOL_SIZE, keepAliveTime, TimeUnit.MILLISECONDS,
				workQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
		UtilLog.debugLog(getClass(), "pool-size: " + 
				THREAD_POOL_EXECUTOR.getCorePoolSize());
	}
	
	public void execute(Runnable task) {
		if (task == null) {
			UtilLog.log(getClass(), "execute task is null.");
			return;
		}
		THREAD_POOL_EXECUTOR.execute(task);
	}
	
	/**
	 * Only queued tasks can be removed; any failure is ignored.
	 */
	public void removeTask(Runnable task) {
		try {
			if (THREAD_POOL_EXECUTOR != null) {
				THREAD_POOL_EXECUTOR.remove(task);
			}
		} catch (Exception e) {
		}
	}
	
	public void shutdown() {
		if (THREAD_POOL_EXECUTOR != null) {
			THREAD_POOL_EXECUTOR.shutdownNow();
		}
	}
}
