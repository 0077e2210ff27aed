/*
 * Creates the worker threads of a TDThreadPool and numbers them in the order they are created.
 */
package com.taobao.tdvideo.manager.task.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Threads of a TDThreadPool, named "TDThreadPool #n".
 */
class PoolThreadFactory implements ThreadFactory {

	private final TDThreadPool pool;
	/**
	 * The counter starts at 1 and is atomic, so threads created at the same moment still get
	 * distinct names: "TDThreadPool #1", then "TDThreadPool #2".
	 */
	private final AtomicInteger count = new AtomicInteger(1);

	PoolThreadFactory(TDThreadPool pool) {
		this.pool = pool;
	}

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "TDThreadPool #" + count.getAndIncrement());
	}
}
