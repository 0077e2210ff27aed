package com.taobao.tdvideo.manager.task.task;

/**
 * A TDAsyncTask's result or progress values on their way to the main thread.
 */
class ResultMessage {

	final TDAsyncTask task;
	final Object[] data;

	ResultMessage(TDAsyncTask task, Object result) {
		this.task = task;
		this.data = new Object[] { result };
	}

	ResultMessage(TDAsyncTask task, Object[] values) {
		this.task = task;
		this.data = values;
	}
}
