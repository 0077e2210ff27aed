/*
 * Shows the URL from the launching intent in a WVUCWebView, with a title bar and a progress bar.
 * onCreate is routed through PermissionAspect, whose closure calls onCreateAroundBody to build the
 * views. initWebView then adds the web view, sets its options and installs the URL and progress
 * clients before the URL loads. Links whose scheme is not http, https or file go to the system as
 * ACTION_VIEW intents and close the page; other links fall through to the default client. Both
 * title-bar buttons close the page, and onDestroy tears the web view down.
 */
package com.ali.user.mobile.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.taobao.tdvideo.R;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.firefly1126.permissionaspect.PermissionAspect;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HtmlActivity extends Activity {
	private static JoinPoint.StaticPart ajc$tjp_0;
	/**
	 * Intent extra keys read in onCreateAroundBody: TITLE sets the title bar text and URL gives
	 * the page to load.
	 */
	public static final String TITLE = "title";
	public static final String URL = "url";

	protected RelativeLayout mAPRelativeLayout;
	protected ProgressBar mProgressBar;
	protected AUTitleBar mTitleBar;
	protected WVUCWebView webView;

	private static void ajc$preClinit() {
		Factory factory = new Factory("HtmlActivity.java", HtmlActivity.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreate", "com.ali.user.mobile.webview.HtmlActivity",
						"android.os.Bundle", "savedInstanceState", "", "void"),
				44);
	}

	static {
		ajc$preClinit();
	}
	
	/**
	 * Runs as the onCreate body through HtmlActivity$AjcClosure1. Order matters: initWebView adds
	 * the web view to mAPRelativeLayout, and the chrome client uses mProgressBar, so both are
	 * looked up first.
	 */
	final void onCreateAroundBody(Bundle savedInstanceState,
			JoinPoint joinPoint) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.htmlwapactivity);
		mAPRelativeLayout = ((RelativeLayout) this.findViewById(R.id.relativeLayout_webview));
		// titleBar
		mTitleBar = (AUTitleBar) findViewById(R.id.title_bar);
		Intent intent = getIntent();
		if (intent != null) {
			String title = intent.getStringExtra(TITLE);
			// A missing or empty title keeps the title text the layout already has.
			if (!TextUtils.isEmpty(title)) {
				mTitleBar.setTitleText(title);
			}
		}
		mTitleBar.setVisibility(View.VISIBLE);
		mTitleBar.setRightButtonListener(new OnClickListener() {
			public void onClick(View v) {
				HtmlActivity.this.closeWebView();
			}
		});

		mProgressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
		// 创建WebView对象，初始化
		webView = new WVUCWebView(this);
		// -1 is MATCH_PARENT, so the web view fills the layout in both directions.
		LayoutParams lp = new LayoutParams(-1, -1);
		webView.setLayoutParams(lp);

		initWebView();
		// The load comes after initWebView, so the URL-override and progress clients already
		// handle the first page.
		webView.loadUrl(getIntent().getStringExtra(URL));
		mTitleBar.setBackButtonListener(new OnClickListener() {
			public void onClick(View v) {
				HtmlActivity.this.closeWebView();
			}
		});
	}//end onCreate

	/**
	 * Wraps the body in a closure and lets PermissionAspect run it. Throwables pass through
	 * unchanged via sneakyRethrow.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this,
					savedInstanceState);
			PermissionAspect aspectOf = PermissionAspect.aspectOf();
			Object[] byJP2 = new Object[] {this, savedInstanceState, joinPoint };
			aspectOf.aroundActivityOnCreate(new HtmlActivity$AjcClosure1(byJP2).linkClosureAndJoinPoint(69648));
		} catch (Throwable th) {
			throw sneakyRethrow(th);
		}
	}

	protected void setWebChromeClient() {
		webView.setWebChromeClient(new WVUCWebChromeClient() {
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			public void onProgressChanged(WebView view, int newProgress) {
				// Progress from 0 to 99 shows and updates the bar, and any other value hides it.
				// For example, 42 shows 42, while 100 hides the bar.
				if (newProgress >= 0 && newProgress < 100) {
					HtmlActivity.this.mProgressBar.setVisibility(View.VISIBLE);
					HtmlActivity.this.mProgressBar.setProgress(newProgress);
				} else {
					HtmlActivity.this.mProgressBar.setVisibility(View.GONE);
				}
			}
		});//end setWebChromeClient
	}//end setWebChromeClient

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	protected void initWebView() {
		mAPRelativeLayout.addView(webView);

		webView.setVerticalScrollBarEnabled(false);

		WebSettings set = webView.getSettings();
		set.setSupportZoom(false);
		set.setSavePassword(false);
		set.setDefaultTextEncodingName("utf-8");
		set.setJavaScriptEnabled(true);

		registerShouldOverrideUrlLoading();
		setWebChromeClient();
		try {
			// Removes three named JavaScript interfaces from the web view. A failure is only
			// logged and setup goes on.
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}//end initWebView

	protected void registerShouldOverrideUrlLoading() {
		webView.setWebViewClient(new WVUCWebViewClient(this){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Custom handling runs first. The WindVane client decides only when
				// processCustomLogic returns false, and a true result keeps the URL out of the web
				// view.
				boolean processResult = processCustomLogic(view, url);
				if( ! processResult){
					return super.shouldOverrideUrlLoading(view, url);	
				}else{
					return processResult;
				}
			}
		
		});
	}

	protected boolean processCustomLogic(WebView view, String url) {
		Uri uri = Uri.parse(url);
		// For example, a tel: URL starts an ACTION_VIEW intent and closes this page, while an
		// https URL returns false and loads normally. If starting the activity throws, false is
		// returned.
		if (uri != null && !uri.getScheme().equals("http") && !uri.getScheme().equals("https") && !uri.getScheme().equals("file")) {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);

				closeWebView();
				return true;
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * Null or the empty string counts as empty; a string of whitespace does not.
	 */
	protected boolean isEmpty(String string) {
		return string == null || "".equals(string);
	}

	/**
	 * Removes child views, then hides and destroys the web view before super.onDestroy. The field
	 * is nulled so a second call skips the teardown.
	 */
	protected void onDestroy() {
		try {
			if (null != webView) {
				webView.removeAllViews();
				webView.setVisibility(View.GONE);
				webView.destroy();
				webView = null;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	protected void closeWebView() {
		// finish is posted to the UI thread, so closeWebView can be called from any thread.
		this.runOnUiThread(new Runnable() {
			public void run() {
				HtmlActivity.this.finish();
			}
		});

	}

	// 不声明地重新抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
		// Rethrows any Throwable unchecked and never returns normally.
		throw (T) thrown;
	}

}
