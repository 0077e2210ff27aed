/*
 * When posted, shows the text the page asked for as a toast through Util.tipToask.
 */
package com.taobao.tdvideo.manager;

import com.taobao.tdvideo.activity.TDvideoApplication;
import com.taobao.tdvideo.util.Util;

/**
 * A toast the page asked for.
 */
class ToastRunnable implements Runnable {

	private final JSCallManager manager;
	private final String message;

	ToastRunnable(JSCallManager manager, String message) {
		this.manager = manager;
		this.message = message;
	}

	@Override
	public void run() {
		// The application object is the context here, so showing the toast needs no reference to
		// an activity.
		Util.tipToask(TDvideoApplication.getApplication(), message);
	}
}
