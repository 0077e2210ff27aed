package com.taobao.tdvideo.manager;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Answers a page's "login" call when the sign-in comes back: the page named its callback in the
 * call (JSCallManager.JAVA_CALL_JS_VALUE); it is called with the sign-in's extras (access_token,
 * ...) as an object. A value that is not a function name is run as a script.
 */
class CallBackRunnable implements Runnable {

	private final Intent intent;
	private final WebView webView;

	CallBackRunnable(Intent intent, WebView webView) {
		this.intent = intent;
		this.webView = webView;
	}

	@Override
	public void run() {
		if (intent == null || webView == null) {
			return;
		}
		String callback = intent.getStringExtra(JSCallManager.JAVA_CALL_JS_VALUE);
		if (callback == null || callback.trim().length() == 0) {
			return;
		}
		callback = callback.trim();
		if (callback.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
			JSONObject result = new JSONObject();
			Bundle extras = intent.getExtras();
			if (extras != null) {
				for (String key : extras.keySet()) {
					Object value = extras.get(key);
					try {
						result.put(key, value == null ? JSONObject.NULL : String.valueOf(value));
					} catch (Exception e) {
						// a key JSON cannot hold is left out
					}
				}
			}
			webView.loadUrl("javascript:if(typeof " + callback + " == 'function')" + callback + "(" + result + ")");
		} else {
			webView.loadUrl("javascript:" + callback);
		}
	}
}
