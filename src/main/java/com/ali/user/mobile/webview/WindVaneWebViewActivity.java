/*
 * Shows a web page in a portrait screen inside a WindVane UC webview, and turns certain page
 * navigations into activity results. onCreate hands a closure to PermissionAspect's around advice,
 * which runs onCreateBody. That method reads the URL and securityId from saved state or the
 * intent, creates the webview, registers the Verify plugin and inflates the layout;
 * afterSetContentView then finds the views, configures the webview and loads the page. The two
 * nested clients hold the activity weakly and call back into overrideUrlLoading and the title bar.
 * onDestroy tears the webview down once and unregisters the plugin.
 */
package com.ali.user.mobile.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.taobao.tdvideo.R;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.utils.BundleUtil;
import com.ali.user.mobile.windvane.SecurityGuardBridge;
import com.firefly1126.permissionaspect.PermissionAspect;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Properties;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WindVaneWebViewActivity extends BaseActivity {

    protected RelativeLayout mAPRelativeLayout;

    protected AUTitleBar mAPTitleBar;

    /**
     * Created in onCreateBody before setContentView, added to the container in init, and destroyed
     * at most once in onDestroy.
     */
    protected WVUCWebView webview;

    /**
     * Last URL passed to overrideUrlLoading; it starts equal to mUrl and is saved to and restored
     * from instance state under the key URL.
     */
    protected String mCurrentUrl;

    /**
     * Initial URL that init loads; a null or empty value means nothing is loaded.
     */
    protected String mUrl;

    private String Tag = "WindVaneWebViewActivity";

    /**
     * User agent read before the suffix is appended; onDestroy writes it back if it is non-empty.
     */
    private String curUA;

    /**
     * Makes the teardown in onDestroy run only once; it is cleared in finally even if the teardown
     * throws.
     */
    private boolean isWebviewAlive = true;

    /**
     * Comes from an intent extra or saved state, and is added to the result bundle when the bridge
     * callback URL is reached.
     */
    protected String mSecurityId;

    public boolean allowReadTitle = true;//是否允许根据当前页的title改变titlebar的title

    /**
     * Only the authority and path of this value are used; checkWebviewBridge ignores its scheme.
     */
    protected final static String CALLBACK = "https://www.alipay.com/webviewbridge";

    /**
     * Substring markers searched anywhere in a navigated URL; a match closes the activity with
     * result code 720 or 721.
     */
    protected final static String WINDVANECLOSEW = "aliusersdkwindvane=closeW";

    protected final static String WINDVANECLOSEALL = "aliusersdkwindvane=closeAll";

    public class WebUrlHelper {
        /**
         * Compares authority plus path of the given URL with those of CALLBACK, so the scheme and
         * any query string do not affect the match: the callback host and path followed by
         * ?action=quit still returns true.
         */
        public boolean checkWebviewBridge(String url) {
            boolean result = false;
            Uri uri = Uri.parse(url);
            String urlwithouthttp = uri.getAuthority() + uri.getPath();
            Uri callbackUri = Uri.parse(CALLBACK);
            if (urlwithouthttp.equals(callbackUri.getAuthority() + callbackUri.getPath())) {
                result = true;
            }

            return result;
        }
    }

    protected WebUrlHelper urlHelper;

    /**
     * Lets the static onCreateBody reach BaseActivity.onCreate, which a static method cannot call
     * through super.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    // 切面代码插入
    private static final JoinPoint.StaticPart ON_CREATE_STATIC_PART;

    static {
        // Builds the static join point that describes onCreate once, at class load; onCreate
        // reuses it on every call.
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("WindVaneWebViewActivity.java", WindVaneWebViewActivity.class);
        ON_CREATE_STATIC_PART = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.ali.user.mobile.webview.WindVaneWebViewActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 58);
    }


    /**
     * Does the real onCreate work, run from OnCreateClosure.run inside the advice. The order
     * matters: super.onCreate runs first, the fields are read next, and the webview must exist
     * before setContentView and afterSetContentView, which attach it and load mUrl.
     */
    static final void onCreateBody(WindVaneWebViewActivity windVaneWebViewActivity, Bundle savedInstanceState, JoinPoint joinPoint) {
        windVaneWebViewActivity.superOnCreate(savedInstanceState);
        windVaneWebViewActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        try {
            // On recreation the saved URL is the last navigated one, so the reload resumes there
            // rather than at the intent's original URL.
            if (savedInstanceState != null) {
                windVaneWebViewActivity.mCurrentUrl = (String) savedInstanceState.getSerializable("URL");
                windVaneWebViewActivity.mUrl = windVaneWebViewActivity.mCurrentUrl;
                windVaneWebViewActivity.mSecurityId = (String) savedInstanceState.getSerializable("securityId");
            } else {
                windVaneWebViewActivity.mUrl = windVaneWebViewActivity.getIntent().getStringExtra(WVWebViewFragment.URL);
                windVaneWebViewActivity.mCurrentUrl = windVaneWebViewActivity.mUrl;
                windVaneWebViewActivity.mSecurityId = windVaneWebViewActivity.getIntent().getStringExtra("securityId");
            }
        } catch (Exception e) {
            // A failed cast or missing extra leaves the fields null, and init then skips loading.
            e.printStackTrace();
        }
        windVaneWebViewActivity.urlHelper = windVaneWebViewActivity.new WebUrlHelper();
        windVaneWebViewActivity.webview = new WVUCWebView(windVaneWebViewActivity);

        // 注册插件SecurityGuardBridge
        WVPluginManager.registerPlugin("Verify", SecurityGuardBridge.class);

        // Fills the parent; the view is only attached in init, after the layout is inflated.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        windVaneWebViewActivity.webview.setLayoutParams(layoutParams);
        windVaneWebViewActivity.setContentView(R.layout.aliuser_windvane);
        windVaneWebViewActivity.afterSetContentView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 由PermissionAspect包裹执行onCreateBody
        try {
            // Wraps the call in a join point and a closure so that
            // PermissionAspect.aroundActivityOnCreate decides when onCreateBody runs. The state
            // order (activity, bundle, join point) must match the casts in OnCreateClosure.run.
            JoinPoint joinPoint = Factory.makeJP(ON_CREATE_STATIC_PART, this, this, savedInstanceState);
            PermissionAspect permissionAspect = PermissionAspect.aspectOf();
            Object[] objArr = {this, savedInstanceState, joinPoint};
            permissionAspect.aroundActivityOnCreate(new OnCreateClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, checked or not, is rethrown unchanged, because the
            // generic cast in rethrow is unchecked.
            throw rethrow(throwable);
        }
    }

    /**
     * Never returns normally; the RuntimeException return type only lets callers write throw
     * rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Must run after setContentView so the views can be found: init needs the container, and
     * initBackButton needs the title bar.
     */
    private void afterSetContentView(){

        mAPTitleBar = (AUTitleBar) findViewById(R.id.titleBar_windvane);
        mAPRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_windvane);


        init();
        initBackButton();
    }


    // WebView载入URL
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
    protected void init() {
        // Attaches the webview created in onCreateBody to the inflated container.
        mAPRelativeLayout.addView(webview);

        webview.setVerticalScrollbarOverlay(true);
        WebSettings settings = webview.getSettings();

        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setDomStorageEnabled(true);

        // App cache lives in the app's private cache directory, since mode 0 is
        // Context.MODE_PRIVATE.
        String appCachePath = getApplicationContext().getDir("cache", 0).getPath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode( WebSettings.LOAD_DEFAULT );
        settings.setBuiltInZoomControls(false);

        try {
            // The original agent is kept in curUA so onDestroy can restore it; a failure is
            // ignored and leaves the default agent.
            curUA = webview.getUserAgentString();
            settings.setUserAgentString(curUA + " Login.WebView");
        } catch (Exception e) {
        }

        // Calls setDomStorageEnabled(true) by reflection on SDK 7 or higher; a lookup or invoke
        // failure is only logged, and setup continues.
        if (Build.VERSION.SDK_INT >= 7) {
            try {
                Method method = webview.getSettings().getClass()
                        .getMethod("setDomStorageEnabled", new Class[]{boolean.class});
                if (method != null) {
                    method.invoke(webview.getSettings(), true);
                }
            } catch (Exception e) {
                TLogAdapter.e(Tag, "2.2 setDomStorageEnabled Failed!");
                e.printStackTrace();
            }
        }

        // The clients are set before the load so that title updates and later navigations go
        // through them.
        setWebChromClient();
        setWebViewClient();
        
        try {
            // Removes these JavaScript interface names before any page loads; a failure is only
            // printed.
            webview.removeJavascriptInterface("searchBoxJavaBridge_");
            webview.removeJavascriptInterface("accessibility");
            webview.removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) {
            e.printStackTrace();
        }
		webViewLoadUrl(mUrl);

    }

    /**
     * A null or empty URL is skipped, leaving the webview blank.
     */
    private void webViewLoadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            webview.loadUrl(url);
        }
    }

    private void setWebChromClient() {
        WVUCWebChromeClient chromeClient = new LoginWebChromeClient(this);
        webview.setWebChromeClient(chromeClient);
    }

    private void setWebViewClient() {
        webview.setWebViewClient(new LoginWebViewClient(this));
    }

    /**
     * Holds the activity weakly; once the reference is cleared, title updates are skipped, but the
     * parent handling still runs.
     */
    static class LoginWebChromeClient extends WVUCWebChromeClient {

        WeakReference<WindVaneWebViewActivity> reference;


        public LoginWebChromeClient(WindVaneWebViewActivity webViewActivity) {
            super();
            reference = new WeakReference<WindVaneWebViewActivity>(webViewActivity);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            WindVaneWebViewActivity webViewActivity = reference.get();
            if (webViewActivity != null) {
                // allowReadTitle lets the page title replace the title bar text; mAPTitleBar is
                // set in afterSetContentView before this client is attached.
                if (webViewActivity.allowReadTitle) {
                    webViewActivity.mAPTitleBar.setTitleText(title);
                }
            }
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * Sends navigations to the activity's overrideUrlLoading first, and falls back to the WindVane
     * client when that returns false, throws, or the activity is gone.
     */
    static class LoginWebViewClient extends WVUCWebViewClient {
        WeakReference<WindVaneWebViewActivity> reference;
        public LoginWebViewClient(WindVaneWebViewActivity context) {
            super(context);
            reference = new WeakReference<WindVaneWebViewActivity>(context);
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            WindVaneWebViewActivity webViewActivity = reference.get();
            if (null != webViewActivity) {
                try {
                    // An exception is logged with the URL and treated as not handled.
                    result = webViewActivity.overrideUrlLoading(view, url);
                } catch (Exception e) {
                    TLogAdapter.e("WebViewActivity", "webview内跳转地址有问题" + url);
                }
            }
            if (!result) {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }
        
		@Override
		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			// Reports the error as a user-track event with the page URL and app key, then calls
			// proceed only when the data provider's env type is 1; otherwise the parent class
			// decides.
			TLogAdapter.e("WebViewActivity", "已忽略证书校验的错误！");
			try {
				Properties properties = new Properties();
				if (view.getUrl() != null) {
					properties.setProperty("url", view.getUrl());
				}
				String appName = DataProviderFactory.getDataProvider()
						.getAppkey();
				if (!TextUtils.isEmpty(appName)) {
					properties.setProperty("appName",appName);
				}
				UserTrackAdapter.sendUT("Event_ReceivedSslError", properties);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (DataProviderFactory
					.getDataProvider().getEnvType() == 1) {
				handler.proceed();
			} else {
				super.onReceivedSslError(view, handler, error);
			}
		}


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    @SuppressLint("NewApi") 
	protected boolean overrideUrlLoading(WebView view, String url) {
        // Recorded before any check, so even an unhandled URL becomes the state that
        // onSaveInstanceState saves.
        mCurrentUrl = url;
        

        Uri uri = Uri.parse(url);
        String query = uri.getQuery();
        // Query parameters become the bundle; a null result is replaced by an empty bundle, so the
        // lookups below cannot hit null.
        Bundle bundle = BundleUtil.serialBundle(query);
        if(bundle == null){
            bundle = new Bundle();
        }
        boolean result = false;
        String value = bundle.getString("havana_mobile_reg_otherWebView");// 是否跳转到三方网页
        // sms: links open a send intent; the navigation counts as consumed even if starting the
        // activity fails.
        if (mCurrentUrl.startsWith("sms:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(mCurrentUrl));
                startActivity(intent);
            } catch (Exception e) {
                TLogAdapter.e("WebViewActivity", "sms exception" + mCurrentUrl);
            }
            result = true;
        } else if (urlHelper.checkWebviewBridge(url)) {
            if(!TextUtils.isEmpty(mSecurityId)){
                bundle.putString("securityId", mSecurityId);
            }
            String action = bundle.getString("action");
            // A bridge URL with no action or with action=quit closes the page; any other action
            // falls through with false, and the WindVane client handles it.
            if(TextUtils.isEmpty(action) || "quit".equals(action)){
                try {
                    // The launching intent is reused to carry the parameters back, with result
                    // code 258.
                    setResult(258, getIntent().putExtras(bundle));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                result = true;
            }
        } else if(mCurrentUrl.contains(WINDVANECLOSEW)){
            // The full URL goes back under the extra windvane, with result code 720.
            Intent intent = new Intent();
            intent.putExtra("windvane",mCurrentUrl);
            setResult(720,intent);
            finish();
            result = true;
        } else if(mCurrentUrl.contains(WINDVANECLOSEALL)){
            Intent intent = new Intent();
            intent.putExtra("result","My name is windvanecloseall");
            setResult(721,intent);
            finish();
            result = true;
        } else if(value!=null && "true".equals(value)){
            // havana_mobile_reg_otherWebView=true in the query opens the URL in HtmlActivity and
            // keeps this page open underneath.
            Intent intent = new Intent();
            intent.setClass(this, HtmlActivity.class);
            intent.putExtra("url", mCurrentUrl);
            startActivity(intent);
            result = true;
        }
        
        return result;
    }

    @Override
    /**
     * 点击返回键：取消操作并关闭页面。
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and cancels the page; other keys get the default handling.
        boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancleOperation();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * The title bar's back button behaves the same as the hardware back key.
     */
    protected void initBackButton() {
        mAPTitleBar.setBackButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	cancleOperation();
            }
        });
    }

    /**
     * Result 0 is Activity.RESULT_CANCELED, so callers can tell a user cancel apart from the 258,
     * 720 and 721 results.
     */
    protected void cancleOperation() {
        setResult(0);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the webview; the null check covers the case where it was never
        // created.
        if (webview != null) {
            webview.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {

        // Restores the original user agent, detaches the webview from the container, then destroys
        // it; any error is printed and the flag still clears.
        if (isWebviewAlive) {
            try {

                WebSettings webSettings = webview.getSettings();
                if (!TextUtils.isEmpty(curUA)){
                    webSettings.setUserAgentString(curUA);
                }
                mAPRelativeLayout.removeView(webview);

                webview.removeAllViews();
                webview.setVisibility(View.GONE);
                webview.destroy();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                isWebviewAlive = false;
            }
        }
        // Pairs with the registration in onCreateBody, which is a static call on WVPluginManager
        // rather than on this webview.
        WVPluginManager.unregisterPlugin("Verify");
        TLogAdapter.e(Tag, "destroy windvane activity +  ");

        super.onDestroy();
    }
    
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TLogAdapter.e(Tag, "onSaveInstanceState");
        
        // State is saved only once a URL is known; securityId is stored beside it and may be null.
        if (mCurrentUrl != null) {
            outState.putSerializable("URL", mCurrentUrl);
            outState.putSerializable("securityId", mSecurityId);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        
        TLogAdapter.d(Tag, "onRestoreInstanceState");
        
        // Runs after onCreate, so it overwrites the fields onCreateBody already read from the same
        // bundle; mUrl is not updated here.
        mCurrentUrl = (String) savedInstanceState.getSerializable("URL");
        mSecurityId = (String) savedInstanceState.getSerializable("securityId");
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs, then leaves the change to the default handling.
        TLogAdapter.e(Tag, "onConfigurationChanged");
        
        super.onConfigurationChanged(newConfig);
    }

}
