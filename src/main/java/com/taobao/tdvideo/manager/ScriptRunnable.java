package com.taobao.tdvideo.manager;

import android.webkit.WebView;

/**
 * Runs a script in the page that plays the audio.
 */
class ScriptRunnable implements Runnable {

	private final AudioPlayerManager manager;
	private final String script;

	ScriptRunnable(AudioPlayerManager manager, String script) {
		this.manager = manager;
		this.script = script;
	}

	@Override
	public void run() {
		WebView webView = manager.webView;
		if (webView != null) {
			webView.loadUrl("javascript:" + script);
		}
	}
}
