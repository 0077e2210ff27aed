package com.taobao.tdvideo.manager;

/**
 * Runs a script in the page of a JSCallManager (on the main thread).
 */
class ExecJsRunnable implements Runnable {

	private final JSCallManager manager;
	private final String js;

	ExecJsRunnable(JSCallManager manager, String js) {
		this.manager = manager;
		this.js = js;
	}

	@Override
	public void run() {
		if (manager.webView != null) {
			manager.webView.loadUrl("javascript:" + js);
		}
	}
}
