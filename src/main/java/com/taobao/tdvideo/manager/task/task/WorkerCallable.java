package com.taobao.tdvideo.manager.task.task;

import java.util.concurrent.Callable;

/**
 * The background part of a TDAsyncTask, holding the parameters given to execute.
 */
abstract class WorkerCallable implements Callable<Object> {
	Object[] params;
}
