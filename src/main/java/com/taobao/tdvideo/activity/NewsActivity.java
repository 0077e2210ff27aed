/*
 * Shows one news page in a WebView, lets the reader move back and forward through its history, and
 * slides the title and bottom bars away or back in as the reader scrolls. create takes the page
 * either from a scheme link whose toptab query carries an encoded URL or from an IntentData extra,
 * and in both cases uses the first tag data entry's title and url. Every touch passes through a
 * GestureDetector to onScroll, which drives hideBars and showBars while barsToggling keeps a
 * second animation from starting before the first ends. The back key, the close button and destroy
 * can each open the home screen, and returnedHome keeps that from happening twice.
 */
package com.taobao.tdvideo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.customview.NewsWebView;
import com.taobao.tdvideo.manager.UTStaManager;
import com.taobao.tdvideo.model.IntentData;
import com.taobao.tdvideo.util.Util;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 新闻Activity
 */
@EActivity(R.layout.activity_news)
public class NewsActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener {
	
	@ViewById(R.id.newsweb_top_bar)
	RelativeLayout topBar;
	@ViewById(R.id.newsweb_bottom_bar)
	RelativeLayout bottomBar;
	@ViewById(R.id.newsweb_close_btn_layout)
	private RelativeLayout closeButton;
	@ViewById(R.id.newsweb_title_text)
	private TextView titleView;
	@ViewById(R.id.newsweb_progressbar)
	ProgressBar progressBar;
	@ViewById(R.id.newsweb_error_info)
	TextView errorView;
	@ViewById(R.id.newsweb)
	NewsWebView webView;	
	@ViewById(R.id.newsweb_goforward_btn_layout)
	private RelativeLayout goForwardButton;
	@ViewById(R.id.newsweb_goback_btn_layout)
	private RelativeLayout goBackButton;
	
	/**
	 * Built in create only after the intent checks pass; dispatchTouchEvent feeds every touch to
	 * it.
	 */
	private GestureDetector gestureDetector;
	/**
	 * Page description: its first tag data entry supplies the title and the url, and create ends
	 * the page when it has no entries.
	 */
	protected IntentData intentData = null;
	/**
	 * Address of the news page, also sent as the key of the read-begin and read-end statistics in
	 * resume and pause.
	 */
	private String url = null;
	/**
	 * True only when create took the page from a scheme link; returning home then opens
	 * MainActivity even though the splash screen has already started.
	 */
	private boolean openedFromScheme = false;
	// set once returnHome has opened the home screen, so destroy does not open it again
	private boolean returnedHome = false;
	
	/**
	 * 返回首页
	 * 
	 */
	private void returnHome(){
		// Opens SplashActivity when the application reports the splash screen has not started,
		// otherwise MainActivity only for a scheme-opened page; a page opened from inside the app
		// just finishes back to its caller. Any failure still finishes the page.
		try {
			if (!TDvideoApplication.getApplication().isStartedSplashActivity) {
				startActivity(new Intent(this, SplashActivity.class));
			} else {
				if (openedFromScheme) {
					// 返回首页MainActivity
					startActivity(new Intent(this, MainActivity.class));
				}
			}
			returnedHome = true;
			this.finish();
		} catch (Exception e) {
			finish();
		}
	}
	
	/**
	 * Set from the start of a hide or show until the top bar's animation ends, and onScroll
	 * ignores gestures while it is set; the bottom bar's listeners never clear it.
	 */
	boolean barsToggling = false;
	/**
	 * The web view's top margin is already zero when this runs, so the page fills the gap while
	 * the bars slide out; each bar becomes GONE only at the end of its own animation.
	 */
	private void hideBars() {
		// 标题栏隐藏动画效果
		Animation hideTopBarAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.slidetotop);
		hideTopBarAnimation.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				topBar.setVisibility(View.GONE);
				barsToggling = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
		});
		// 工具栏隐藏动画效果
		Animation hideBottomBarAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.slidetobottom);
		hideBottomBarAnimation.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				bottomBar.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {	
			}	
		});
		
		topBar.startAnimation(hideTopBarAnimation);
		bottomBar.startAnimation(hideBottomBarAnimation);
	}
	
	/**
	 * onScroll has already made both bars visible before this runs; the web view's top margin goes
	 * back to the title bar height only when the top bar's slide-in ends, so the page does not
	 * shift down before the bar is in place.
	 */
	private void showBars() {
		// 标题栏显示动画效果
		Animation showTopBarAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.slide_out_top);
		showTopBarAnimation.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 设置Margin
				RelativeLayout.LayoutParams nowlp = (RelativeLayout.LayoutParams) webView.getLayoutParams();
				nowlp.topMargin = getResources().getDimensionPixelSize(
						R.dimen.news_topbar_height);
				webView.setLayoutParams(nowlp);
				barsToggling = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
		});
		// 工具栏显示动画效果
		Animation showBottomBarAnimation = AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.slide_out_bottom);
		showBottomBarAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});

		topBar.startAnimation(showTopBarAnimation);
		bottomBar.startAnimation(showBottomBarAnimation);
	}
	
	/**
	 * Any exception while reading the intent or setting up the page lands in the catch below,
	 * which shows the load-error toast and finishes.
	 */
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void create(Bundle savedInstanceState) {
		try {
			final Intent newsIntent = this.getIntent();
			Uri uri = null;
			if (newsIntent == null) {
				this.finish();
				return;
			} else {
				uri = newsIntent.getData();
			}
			if (uri != null) { // 从scheme跳转过来
				// 解析参数，参数存放在topTab中，是一个URL编码过的字符串，解码出原来的url
				String toptab = uri.getQueryParameter("toptab");
				if (toptab == null || "".equals(toptab)) {
					Util.tipToask(getApplicationContext(), "页面加载出错,请重新尝试!");
					finish();
					return;
				}
				// URLUtil.decode throws on a malformed percent escape, and that exception ends in
				// the outer catch.
				String urlPart = new String(URLUtil.decode(toptab.getBytes()));
				String schemeUrl = "activity://NewsActivity?toptab=" + urlPart;
				intentData = new IntentData(null, schemeUrl);
				openedFromScheme = true;
			} else if (getIntent().getExtras() != null) {
				// 将内部数据端传递过来的intentData解析出来
				intentData = (IntentData) getIntent().getExtras().getSerializable(
						"intentData");
			}
			// Also covers an intent with neither data nor extras, where intentData is still null.
			if (intentData == null || intentData.getTagDatas().size() <= 0) {
				Util.tipToask(getApplicationContext(), "页面加载出错,请重新尝试!");
				finish();
				return;
			}

			gestureDetector = new GestureDetector(
					getApplicationContext(), this);
			
			// 设置标题
			String titleName = intentData.getTagDatas().get(0).getTitle();
			if (titleName != null) {
				titleView.setText(titleName);
			}
			// 获得新闻链接
			url = intentData.getTagDatas().get(0).getUrl();
			if (url == null) {
				Util.tipToask(getApplicationContext(), "页面加载出错,请重新尝试!");
				finish();
				return;
			}
			// 配置WebView
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			// 增加类型标记
			String ua = webView.getSettings().getUserAgentString();
			String appendUA = ua + " T-UA=android";
			webView.getSettings().setUserAgentString(appendUA);
			// 设置不使用Cache
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// The error text shown here doubles as a retry button, handled in onClick.
					progressBar.setVisibility(View.GONE);
					errorView.setVisibility(View.VISIBLE);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});

			webView.setWebChromeClient(new WebChromeClient() {

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// Intermediate progress is ignored, so the bar stays until loading reaches 100
					// or onReceivedError hides it.
					if (newProgress == 100) {
						progressBar.setVisibility(View.GONE);
					}
				}
			});

			// Listeners are attached only after every check has passed, so a page that finished
			// early leaves the buttons unwired.
			closeButton.setOnClickListener(this);
			errorView.setOnClickListener(this);
			goForwardButton.setOnClickListener(this);
			goBackButton.setOnClickListener(this);
			webView.loadUrl(url);
		} catch (Exception e) {
			Util.tipToask(getApplicationContext(), "页面加载出错,请重新尝试!");
			finish();
		}

	}

	@Override
	public void destroy() {
		try {
			// only a page that ends without returnHome opens the home screen here; a turn of the
			// screen opens nothing
			if (isFinishing() && !returnedHome) {
				if (!TDvideoApplication.getApplication().isStartedSplashActivity) {
					startActivity(new Intent(this, SplashActivity.class));
				} else {
					if (openedFromScheme) {
						// 返回首页MainActivity
						startActivity(new Intent(this, MainActivity.class));
					}
				}
			}
			// Detaching the client first means callbacks raised while loading stops no longer
			// reach this page's error view; any exception during teardown is ignored.
			webView.setWebViewClient(null);
			webView.stopLoading();
			webView.destroy();
		} catch (Exception e) {
		}

	}

	@Override
	protected void stop() {
		
	}
	
	/**
	 * Together with resume, each stretch in which the page is visible becomes one read-begin and
	 * read-end pair keyed by url, which is null if create ended early.
	 */
	@Override
	protected void pause() {
		// UT统计
		UTStaManager.addNewsReadEnd(url);
	}

	@Override
	protected void resume() {
		// UT统计
		UTStaManager.addNewsReadBegin(url);
		if(!flag){
			flag = true;
		}	
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every touch first but its result is ignored, so the WebView still
		// scrolls normally beneath the bar handling.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected boolean keyBack() {
		// Back walks the web history first and leaves the page only when there is nothing left to
		// go back to; both branches return true.
		if (webView.canGoBack()) {
			// 返回上一张网页
			webView.goBack();
		} else {
			returnHome();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newsweb_close_btn_layout: {
			// 返回首页
			returnHome();
			break;
		}
		case R.id.newsweb_error_info: {
			// 重新加载页面
			progressBar.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
			webView.reload();
			break;
		}
		case R.id.newsweb_goback_btn_layout: {
			if (webView.canGoBack()) {
				// 返回上一张网页
				webView.goBack();
			} else {
				Util.tipToaskShort(getApplicationContext(), "亲,前面没有了");
			}
			break;
		}
		case R.id.newsweb_goforward_btn_layout: {
			if (webView.canGoForward()) {
				// 进入后一张网页
				webView.goForward();
			} else {
				Util.tipToaskShort(getApplicationContext(), "亲,后面没有了");
			}
			break;
		}
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// distanceY is the previous y minus the current y for a single scroll event, so dragging
		// downward gives a negative value. For example, y going from 500 to 580 gives -80 and
		// shows hidden bars, while 580 to 500 gives 80 and hides shown ones. The test applies per
		// event, so a slow drag of 30 pixels per event never toggles the bars.
		if (!barsToggling) {
			if (distanceY < -60.0F) {
				if (topBar.getVisibility() == View.GONE) {
					topBar.setVisibility(View.VISIBLE);
					bottomBar.setVisibility(View.VISIBLE);
					barsToggling = true;
					showBars();
				}
			} else if (distanceY > 60.0F){
				if (topBar.getVisibility() == View.VISIBLE) {
					// 设置Margin
					RelativeLayout.LayoutParams nowlp = (RelativeLayout.LayoutParams) webView.getLayoutParams();
					nowlp.topMargin = 0;
					webView.setLayoutParams(nowlp);
					barsToggling = true;
					hideBars();
				}
			}
		}
		// Returning false leaves the scroll unconsumed.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
