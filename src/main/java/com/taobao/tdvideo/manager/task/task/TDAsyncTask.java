/*
 * Runs doInBackground once on a pool thread and reports results and progress through one static
 * handler. executeOnExecutor moves status from PENDING to RUNNING, calls onPreExecute on the
 * caller's thread, stores the params on the worker and submits the future. finish later calls
 * onCancelled or onPostExecute and sets FINISHED.
 */
package com.taobao.tdvideo.manager.task.task;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TDAsyncTask {
	public static TDThreadPool pool = null;

	private static final InternalHandler handler = new InternalHandler();
	
	private final WorkerCallable worker;
	private final FutureTask future;
	
	private volatile Status status = Status.PENDING;
	
	private final AtomicBoolean cancelled = new AtomicBoolean();
	final AtomicBoolean invoked = new AtomicBoolean();
	
	public int timeOut = 20000;
	public int readOut = 20000;
	
	public TDAsyncTask() {
		worker = new BackgroundWorker(this);
		future = new TaskFuture(this, worker);
	}
	
	/**
	 * Sends the result only while invoked is still false.
	 */
	final void postResult(Object result) {
		if (!invoked.get()) {
			sendResult(result);
		}
	}

	final Object sendResult(Object result) {
		// message 1: deliver the result
		handler.obtainMessage(1,
				new ResultMessage(this, result)).sendToTarget();
		return result;
	}
	
	final void finish(Object result) {
		if (isCancelled()) {
			onCancelled(result);
		} else {
			onPostExecute(result);
		}
		
		status = Status.FINISHED;
	}
	
	/**
	 * Calling any static method initialises the class on the calling thread, which creates the
	 * static handler there.
	 */
	public static void init() {
		handler.getLooper();
	}
	
	public static void shutdown() {
		if (pool != null) {
			pool.shutdown();
		}
	}
	
	/**
	 * The flag is set even when the future has already completed, so finish still chooses
	 * onCancelled.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		cancelled.set(true);
		return future.cancel(mayInterruptIfRunning);
	}
	
	protected abstract Object doInBackground(Object... params);
	
	public final TDAsyncTask execute(Object... params) {
		// Needs the static pool to be assigned first; otherwise this throws NullPointerException.
		return executeOnExecutor(pool.THREAD_POOL_EXECUTOR, params);
	}
	
	public final TDAsyncTask executeOnExecutor(Executor exec, Object... params) {
		if (status != Status.PENDING) {
			switch (status) {
			case RUNNING:
				throw new IllegalStateException(
						"Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException(
						"Cannot execute task: the task has already been executed "
						+ "(a task can be executed only once)");
			}
		}
		
		status = Status.RUNNING;
		
		onPreExecute();
		
		worker.params = params;
		exec.execute(future);
		
		return this;
	}
	
	public final Status getStatus() {
		return status;
	}
	
	public final boolean isCancelled() {
		return cancelled.get();
	}
	
	protected void onCancelled() {
	}
	
	protected void onCancelled(Object obj) {
		onCancelled();
	}
	
	protected void onPostExecute(Object result) {
	}
	
	protected void onPreExecute() {
	}
	
	protected void onProgressUpdate(Object... values) {
	}
	
	/**
	 * Progress published after cancel is dropped.
	 */
	protected final void publishProgress(Object... values) {
		if (!isCancelled()) {
			// message 2: deliver progress values
			handler.obtainMessage(2,
					new ResultMessage(this, values)).sendToTarget();
		}
	}
	
	public enum Status {
		PENDING,
		RUNNING,
		FINISHED,
	}
}
