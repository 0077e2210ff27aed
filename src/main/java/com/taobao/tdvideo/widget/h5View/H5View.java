/*
 * Hosts a pull-to-refresh WebView page inside a RelativeLayout. After the layout is inflated, init
 * must be called to find the child views, clean up the URL, configure the WebView and register
 * this view as the refresh listener; only then may any load method run. loadUrl, loadUrlForce and
 * reloadUrl hand loading to the refresh control, whose listener callback onPullDownToRefresh loads
 * or reloads the page, while loadUrlInBackgroud loads directly with no refresh header. recyce
 * tears the WebView down and clears alive, after which every alive-guarded method does nothing.
 * The static helpers keep per-key timestamps in the "h5ViewRes" preferences.
 */
package com.taobao.tdvideo.widget.h5View;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.taobao.mobile.common.UriUtils;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.activity.TDvideoApplication;
import com.taobao.tdvideo.manager.CacheManager;
import com.taobao.tdvideo.manager.JSCallManager;
import com.taobao.tdvideo.util.CheckNet;
import com.taobao.tdvideo.util.UtilLog;
import com.taobao.tdvideo.util.UtilUrl;
import com.taobao.tdvideo.widget.pullrefresh.PullToRefreshBase;
import com.taobao.tdvideo.widget.pullrefresh.PullToRefreshBase.OnRefreshListener;
import com.taobao.tdvideo.widget.pullrefresh.PullToRefreshWebView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "SimpleDateFormat" })
public class H5View extends RelativeLayout implements OnRefreshListener{

	// Also serves as the monitor shared by both static timestamp helpers, so a read-then-store in
	// one cannot interleave with a write in the other.
	public static final String ACTIVITY_SCHEMA="activity";
	private boolean netAvailable;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	WebView webView;
	ViewGroup networkMask;
	String url;
	// Cleared only by recyce; the load, refresh and label methods check it first so they never
	// touch a destroyed WebView.
	boolean alive=true;
	boolean loaded;
	// Cleared whenever loadUrlInBackgroud or reloadUrl starts a load.
	boolean loadPending;
	PullToRefreshWebView pullWebView;
	Context context;
	private boolean mainView=false;
	private boolean needIntent = false;
	// Chosen in init; it selects the WebView cache mode and decides whether a pull refresh also
	// asks CacheManager to check for updates.
	boolean loadCache = true;
	public H5View(Context context) {
		super(context);
		this.context=context;
	}

	public H5View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	public H5View(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		this.context=context;
	}

	// Zero means no timestamp and gives an empty label; otherwise the pattern yields labels such
	// as "03-05 14:30".
	private String formatTime(long time){
		if(0==time){
			return "";
		}else{
			return dateFormat.format(new Date(time));
		}
	}
	// The first call for a key stores the current time and returns it, so later calls return that
	// same stored value; any exception returns 0, which formatTime renders as an empty label.
	public static long getResLastUpdate(String key) {
		synchronized(ACTIVITY_SCHEMA){
			long time=0L;
			try{
				SharedPreferences preferences = TDvideoApplication
	                    .getApplication().getSharedPreferences("h5ViewRes", Context.MODE_PRIVATE);
				if (null != preferences) {
					time = preferences.getLong(key, 0);
					if(time<=0){
						time=System.currentTimeMillis();
						preferences.edit().putLong(key, time).commit();
					}
				}
			}catch(Exception e){
				time=0L;
			}
			return time;
		}
	}
	// A state of 0 or more labels the header with the current time, and a negative state clears
	// it; the loaders pass -1 before starting a programmatic refresh.
	final void setLastUpdateTime(int state){
		if(alive){
			if(state>=0){
				String label = formatTime(System
						.currentTimeMillis());
				pullWebView.setLastUpdatedLabel(label);
			}else{
				pullWebView.setLastUpdatedLabel(null);
			}
		}
	}
	// Overwrites the key's time with now; any failure is ignored and the stored value is left
	// unchanged.
	public static void setResLastUpdate(String key) {
		synchronized(ACTIVITY_SCHEMA){
			try{
				SharedPreferences pres = TDvideoApplication.getApplication().getSharedPreferences("h5ViewRes", Context.MODE_PRIVATE);
				pres.edit().putLong(key, System.currentTimeMillis()).commit();
			}catch(Exception e){
			}
		}
	}
	public ViewGroup getNetwork_mask() {
		return networkMask;
	}

	public String getUrl() {
		return url;
	}

	public WebView getWebView() {
		return webView;
	}

	public PullToRefreshWebView getmPullWebView() {
		return pullWebView;
	}

	@SuppressLint("NewApi")
	public void init(String url,final boolean loadCache) {
		this.loadCache=loadCache;
		// Pages whose URL ends in ".json" are not displayed: the view is hidden at the end of
		// init, and H5ViewPager.tagClick opens an activity for them instead.
		if(url!=null&&url.endsWith(".json")){
			needIntent=true;
		}
		byte[] b = url.getBytes();
		this.url=new String(URLUtil.decode(b));
		Map<String, String> paramMap = UriUtils.getQueryParameter(Uri.parse(this.url));
		// Removes spm wherever it sits, e.g. "a?spm=x&b=1" becomes "a?b=1" through the first
		// replace, "a?b=1&spm=x" loses "&spm=x", and "a?spm=x" loses "?spm=x".
		if(paramMap.get("spm")!=null){
			this.url=this.url.replace("spm="+paramMap.get("spm")+"&", "");
			this.url=this.url.replace("&spm="+paramMap.get("spm"), "").replace("?spm="+paramMap.get("spm"), "");
		}
		networkMask = (ViewGroup) findViewById(R.id.network_mask);
		networkMask.setOnClickListener(new MaskClickListener(H5View.this));
		// Taken from the raw argument rather than the decoded, spm-stripped this.url.
		String lastPathSegment=UtilUrl.getLastPathSegment(url);
		boolean refresh=true;
		// These three pages get no pull-to-refresh gesture.
		if(lastPathSegment!=null){
			if(lastPathSegment.equals("favourite130_html.php")
					||lastPathSegment.equals("offlinecourse130_html.php")
					||lastPathSegment.equals("history130_html.php")){
				refresh=false;
			}
		}
		pullWebView = (PullToRefreshWebView) findViewById(R.id.pullWebView);
		pullWebView.setOnRefreshListener(this);
		pullWebView.setPullRefreshEnabled(refresh);
		webView = pullWebView.getRefreshableView();
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		}
		JSCallManager manager = new JSCallManager(this.pullWebView);
		// Page JavaScript reaches the JSCallManager through the object name "Native"; this depends
		// on JavaScript being enabled below.
		webView.addJavascriptInterface(manager,"Native");
		WebSettings webSettings = webView.getSettings();
		String ua=webView.getSettings().getUserAgentString();
		ua+=" T-UA=android";
		webSettings.setUserAgentString(ua);
		// LOAD_CACHE_ELSE_NETWORK serves cached copies even when they are stale, whereas
		// LOAD_NO_CACHE always fetches from the network.
		if(loadCache){
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}else{
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			// Reset the clipboard when it is empty or still holds the stale intent text
			try{
				ClipboardManager clipboardManager = (ClipboardManager) this.context
	                        .getSystemService(Context.CLIPBOARD_SERVICE);
				if(clipboardManager!=null){
					ClipData cd = clipboardManager.getPrimaryClip();
					if(cd==null){
						clipboardManager
	                            .setPrimaryClip(ClipData
	                                    .newPlainText(
	                                    		"初始化",""));
					}else{
						String str = "intent:#Intent;S.K_1171477665=;end";
						CharSequence cs = cd.getItemAt(0).coerceToText(this.context);
						if (str.equals(cs.toString())) {
							// 原来是垃圾数据，现在清理
							clipboardManager
	                                .setPrimaryClip(ClipData
	                                        .newPlainText(
	                                        		"初始化",""));
						}
					}
				}
			}catch (Exception e) {

			}

		}
		webView.setWebViewClient(new H5WebViewClient(H5View.this));
		webView.setWebChromeClient(new H5WebChromeClient(H5View.this));
		if(needIntent){
			setVisibility(View.INVISIBLE);
		}
	}
	public boolean isAlive() {
		return alive;
	}

	public boolean isLoaded() {
		return loaded;
	}
	public boolean isNeedIntent() {
		return needIntent;
	}
	// Does nothing once the page has loaded; otherwise it clears the label and hands the load to
	// the refresh control.
	public void loadUrl(){
		if(alive){
			UtilLog.debugLog(getClass(), Thread.currentThread().getName()+"-->"+"loadUrl: "+url);
			netAvailable=CheckNet.netAvailable(this.context);
			if(!loaded){
				this.setLastUpdateTime(-1);
				pullWebView.doPullRefreshing(false, 0);
			}
		}
	}
	// Same as loadUrl, but it ignores loaded, so an already shown page is refreshed again.
	public void loadUrlForce(){
		if(alive){
			UtilLog.debugLog(getClass(), Thread.currentThread().getName()+"-->"+"loadUrlForce: "+url);
			netAvailable=CheckNet.netAvailable(this.context);
			this.setLastUpdateTime(-1);
			pullWebView.doPullRefreshing(false, 0);
		}
	}
	// Loads without the refresh header: the first load uses url and any later one reloads.
	public void loadUrlInBackgroud(){
		if(alive){
			loadPending=false;
			netAvailable=CheckNet.netAvailable(this.context);
			if(!loaded){
				webView.loadUrl(url);
			}else{
				webView.reload();
			}
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		try{
			if(alive){
				if(!loaded){
					webView.loadUrl(url);
				}else{
					webView.reload();
				}
				if(loadCache&&CheckNet.netAvailable(this.context)){
					CacheManager.getCacheManager().checkUpdateUrls(!mainView);
				}
			}
		}catch(Exception e){
		}
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if(!alive){
		}
	}
	public void pullRefreshEnabled(boolean enalbe){
		pullWebView.setPullRefreshEnabled(enalbe);
	}
	// The clients are detached before destroy so that no callback reaches this view after
	// teardown; nulling pullWebView makes the pager's touch check skip this page.
	public void recyce(){
		try{
			if(alive){
				alive=false;
				webView.stopLoading();
				webView.setWebChromeClient(null);
				webView.setWebViewClient(null);
				this.webView.removeAllViews();
				webView.destroy();
				pullWebView=null;
			}
		}catch(Exception e){

		}
	}
	// Acts only when the last recorded check found no network, retrying the load through the
	// refresh control.
	public void reloadUrl(){
		if(alive){
			if(!netAvailable){
				loadPending=false;
				netAvailable=CheckNet.netAvailable(this.context);
				pullWebView.doPullRefreshing(false, 0);
			}
		}
	}
	public void setMainView(boolean isMain){
		mainView=isMain;
	}
	
}
