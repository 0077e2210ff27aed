/*
 * WebView subclass with no behavior of its own: the three constructors pass straight to WebView,
 * so it can be inflated from XML or built in code.
 */
package com.taobao.tdvideo.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the news screen (NewsActivity).
 */
public class NewsWebView extends WebView {

	public NewsWebView(Context context) {
		super(context);
	}

	public NewsWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
