package com.taobao.tdvideo.manager.task.task;

import com.taobao.tdvideo.util.UtilLog;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The future a TDAsyncTask runs in the pool: a task cancelled before its worker ran still gets a
 * (null) result on the main thread, so onCancelled is called.
 */
class TaskFuture extends FutureTask<Object> {

	private final TDAsyncTask task;

	TaskFuture(TDAsyncTask task, WorkerCallable worker) {
		super(worker);
		this.task = task;
	}

	@Override
	protected void done() {
		try {
			task.postResult(get());
		} catch (InterruptedException e) {
			UtilLog.debugLog(getClass(), "interrupted: " + e.getMessage());
		} catch (ExecutionException e) {
			throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
		} catch (CancellationException e) {
			task.postResult(null);
		}
	}
}
