package com.taobao.tdvideo.manager.task.task;

import android.os.Process;

/**
 * Runs a TDAsyncTask's doInBackground on a pool thread and sends its result to the main thread.
 */
class BackgroundWorker extends WorkerCallable {

	private final TDAsyncTask task;

	BackgroundWorker(TDAsyncTask task) {
		this.task = task;
	}

	@Override
	public Object call() throws Exception {
		task.invoked.set(true);
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		return task.sendResult(task.doInBackground(params));
	}
}
