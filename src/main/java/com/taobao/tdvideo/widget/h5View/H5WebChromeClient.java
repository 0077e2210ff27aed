package com.taobao.tdvideo.widget.h5View;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Ends the pull-to-refresh animation of an H5View when its page has loaded.
 */
class H5WebChromeClient extends WebChromeClient {

	private final H5View h5View;

	H5WebChromeClient(H5View h5View) {
		this.h5View = h5View;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress >= 100 && h5View.alive && h5View.pullWebView != null) {
			h5View.pullWebView.onPullDownRefreshComplete();
		}
	}
}
