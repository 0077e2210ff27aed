package com.taobao.tdvideo.manager.task.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of TDAsyncTask: message 1 finishes a task with its result, message 2
 * delivers progress values.
 */
class InternalHandler extends Handler {

	InternalHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		ResultMessage message = (ResultMessage) msg.obj;
		switch (msg.what) {
		case 1:
			message.task.finish(message.data[0]);
			break;
		case 2:
			message.task.onProgressUpdate(message.data);
			break;
		default:
			break;
		}
	}
}
