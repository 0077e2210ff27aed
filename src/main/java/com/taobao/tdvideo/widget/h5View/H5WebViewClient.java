/*
 * WebView callbacks of one H5View, reading and writing its shared state. Link routing uses its
 * context and url, a finished load sets loaded and stops the pull header, and a failed load clears
 * loaded and shows networkMask. Both load callbacks do nothing once the H5View is no longer alive.
 */
package com.taobao.tdvideo.widget.h5View;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taobao.tdvideo.activity.NewsActivity;
import com.taobao.tdvideo.h5.H5Activity;
import com.taobao.tdvideo.model.IntentData;
import com.taobao.tdvideo.util.UtilLog;

/**
 * Pages of an H5View. Links "activity://&lt;Screen&gt;?..." open the app's screens: H5Activity and
 * NewsActivity get the link's tab set (IntentData), any other screen of the activity package
 * gets the link's query parameters as extras (e.g. activity://PlayerActivity?id=...). Other
 * non-web links go to the system. A failed load shows the "no network" mask.
 */
class H5WebViewClient extends WebViewClient {

	private final H5View h5View;

	H5WebViewClient(H5View h5View) {
		this.h5View = h5View;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		// Activity links always return true, even when opening fails, so the WebView never tries
		// to load them itself.
		if (H5View.ACTIVITY_SCHEMA.equals(scheme)) {
			try {
				Intent intent;
				if (IntentData.isH5ActivityUrl(url) || IntentData.isNewsActivityUrl(url)) {
					intent = new Intent(h5View.context, IntentData.isH5ActivityUrl(url) ? H5Activity.class : NewsActivity.class);
					intent.putExtra("intentData", new IntentData(h5View.url, url));
				} else {
					intent = new Intent(h5View.context, Class.forName("com.taobao.tdvideo.activity." + uri.getHost()));
					for (String name : uri.getQueryParameterNames()) {
						// Every value goes in as a String; for a repeated name only its first
						// value is kept.
						intent.putExtra(name, uri.getQueryParameter(name));
					}
				}
				h5View.context.startActivity(intent);
			} catch (Exception e) {
				UtilLog.log(getClass(), "cannot open " + url + ": " + e.getMessage());
			}
			return true;
		}
		if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme) || "about".equals(scheme)) {
			return false;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Lets the start work even when h5View.context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			h5View.context.startActivity(intent);
		} catch (Exception e) {
			UtilLog.log(getClass(), "no app for " + url);
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!h5View.alive) {
			return;
		}
		h5View.loaded = true;
		if (h5View.pullWebView != null) {
			h5View.pullWebView.onPullDownRefreshComplete();
		}
		h5View.setLastUpdateTime(0);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (h5View.alive && h5View.networkMask != null) {
			h5View.loaded = false;
			h5View.networkMask.setVisibility(View.VISIBLE);
		}
	}
}
