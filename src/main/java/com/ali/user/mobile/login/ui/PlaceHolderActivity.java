/*
 * Hosts a full-screen web view that loads a URL from the launch intent, with a callback parameter
 * added, and passes each navigation to UrlTokenLogin.handleUrl along with the token, scene and
 * security id also read from the intent. onCreate goes through PermissionAspect's around advice,
 * whose closure runs onCreate_aroundBody0. That body reads the extras, creates the web view, sets
 * the layout, then attaches and configures the view and starts loading. The nested clients reach
 * the activity only through weak references and update its title bar, progress bar and
 * certificate-prompt flags. The back key and the title-bar back button both cancel with a local
 * broadcast and finish.
 */
package com.ali.user.mobile.login.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.taobao.tdvideo.R;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.firefly1126.permissionaspect.PermissionAspect;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Properties;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 占位Activity，用于webview打开方式。
 *
 */
public class PlaceHolderActivity extends BaseActivity {
    /**
     * Added by addCallBack as the callback query parameter. If this string appears anywhere in a
     * URL, no second callback is added.
     */
    protected static final String CALLBACK = "https://www.alipay.com/webviewbridge";
    /**
     * Static join-point descriptor for onCreate. It is built once in ajc$preClinit and reused by
     * every onCreate call to make the runtime join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static String Tag = "login.PlaceHolderActivity";
    /** 允许读取title, 默认允许 */
    public boolean allowReadTitle = true;
    /**
     * Both this field and mContext are set to this activity in the onCreate body and passed to
     * UrlTokenLogin.handleUrl.
     */
    protected Activity mActivity;
    protected AUTitleBar mAPTitleBar;
    protected Context mContext;
    /**
     * Created in createWebView before the layout exists and added to mAPRelativeLayout in init.
     * onDestroy destroys it at most once.
     */
    protected WVUCWebView mWebView;
    protected RelativeLayout mAPRelativeLayout;
    protected ProgressBar mProgressBar;
    /**
     * Holds the intent URL with the callback parameter already added. init loads it only if it is
     * non-empty.
     */
    protected String mUrl;
    /**
     * The token, token type, scene and security id come from the launch intent and stay null when
     * absent. They are passed unchanged on every intercepted navigation.
     */
    protected String mToken;
    protected String mScene;
    protected String mSecurityId;
    protected String mLoginId;
    protected String mTokenType;
    /**
     * 标记WebView是否还存活
     */
    protected boolean isWebviewAlive = true;
    /**
     * Passed to UrlTokenLogin.handleUrl on each navigation.
     */
    protected WebUrlHelper urlHelper;
    /**
     * WebView证书错误时，标记第一次alert
     */
    protected boolean firstAlert = true;
    /**
     * webview证书错误，是否选择同意，每次证书错误均需用户确认 [选择不同意之后，本次会话内不再提示]
     */
    protected boolean proceed = false;
    /**
     * Read from the UrlFromAccount extra and false when that extra is absent.
     */
    protected boolean isFromAccount;

    protected String mLoginType;

    static {
        // Must run before any instance is created, because onCreate reads ajc$tjp_0.
        ajc$preClinit();
    }

    public PlaceHolderActivity() {
    }

    private static void ajc$preClinit() {
        // Describes onCreate(Bundle) of this class as a method-execution join point. The resulting
        // static part is kept in ajc$tjp_0.
        Factory factory = new Factory("PlaceHolderActivity.java", PlaceHolderActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onCreate", "com.ali.user.mobile.login.ui.PlaceHolderActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 76);
    }

    /**
     * The real onCreate body, run by PlaceHolderActivity$AjcClosure1 when the permission advice
     * proceeds. The join point argument is not read here.
     */
    static final void onCreate_aroundBody0(PlaceHolderActivity activity, Bundle savedInstanceState,
                                           JoinPoint joinPoint) {
        // The superclass onCreate runs first. It goes through super$onCreate because a static
        // method cannot call super directly.
        activity.super$onCreate(savedInstanceState);
        // Any exception while reading extras is printed and swallowed. The fields not yet read
        // stay null or at their defaults, and setup continues.
        try {
            activity.mToken = activity.getIntent().getStringExtra("token");

            activity.mUrl = activity.getIntent().getStringExtra("UrlKey");
            // For example, a URL such as x?a=1 gains &callback= followed by CALLBACK. A null extra
            // stays null.
            activity.mUrl = activity.addCallBack(activity.mUrl);

            activity.mSecurityId = activity.getIntent().getStringExtra("securityId");
            activity.mLoginId = activity.getIntent().getStringExtra("UrlLoginId");
            activity.mScene = activity.getIntent().getStringExtra("scene");
            activity.isFromAccount = activity.getIntent().getBooleanExtra("UrlFromAccount", false);
            activity.mLoginType = activity.getIntent().getStringExtra("UrlLoginType");
            activity.mTokenType = activity.getIntent().getStringExtra("tokenType");
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.mContext = activity;
        activity.mActivity = activity;

        activity.urlHelper = new WebUrlHelper();
        // The web view is created before setContentView but attached only in init, after
        // afterSetContentView has found the container it goes into.
        activity.createWebView();
        activity.setContentView(R.layout.aliuser_basewebview);
        activity.afterSetContentView();
    }

    /**
     * onCreate 由 PermissionAspect 环绕执行
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Packs this activity and the Bundle into a join point and a closure. The aspect
            // decides when to run the closure, which executes onCreate_aroundBody0.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            aspect.aroundActivityOnCreate(new PlaceHolderActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            // Any Throwable from the advice, checked ones included, is rethrown unchanged through
            // rethrow$.
            throw rethrow$(undeclared);
        }
    }

    /**
     * The content view must already be set. init adds the web view to mAPRelativeLayout and
     * initBackButton uses mAPTitleBar, both found here, so calling either one earlier would
     * dereference null.
     */
    private void afterSetContentView() {
        mAPTitleBar = (AUTitleBar)findViewById(R.id.titleBar);
        mAPRelativeLayout = (RelativeLayout)findViewById(R.id.relativeLayout_webview);
        mProgressBar = (ProgressBar)findViewById(R.id.web_progress_bar);

        init();
        initBackButton();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rv = false;
        // The back key always cancels the flow and is reported as handled, so the web view's own
        // history is never walked back. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            rv = true;
            cancleOperation();
        } else {
            rv = super.onKeyDown(keyCode, event);
        }
        return rv;
    }

    /**
     * Sets RESULT_CANCELED, sends a local cancel broadcast, then finishes. Both the back key and
     * the title-bar back button use it.
     */
    public void cancleOperation() {
        setResult(Activity.RESULT_CANCELED);
        Intent intent = new Intent("com.ali.user.sdk.webview.cancel");
        BroadCastHelper.sendLocalBroadCast(intent);
        finish();
    }

    /**
     * Returns the URL unchanged if it is null or already contains CALLBACK. Otherwise it adds
     * callback with & when a ? is present and with ? when not, so x becomes x?callback=... and
     * x?a=1 becomes x?a=1&callback=...
     */
    public String addCallBack(String realUrl) {
        if (realUrl != null && realUrl.indexOf(CALLBACK) < 0) {
            if (realUrl.indexOf("?") > -1) {
                realUrl += "&callback=" + CALLBACK;
            } else {
                realUrl += "?callback=" + CALLBACK;
            }
        }

        return realUrl;
    }

    /**
     * 创建WebView并设置布局参数
     */
    protected void createWebView() {

        // The view fills its parent in both directions; that parent is the container it is added
        // to in init.
        mWebView = new WVUCWebView(this);
        RelativeLayout.LayoutParams osv_Params = new RelativeLayout.LayoutParams(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(osv_Params);
    }

    /**
     * 初始化WebView
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    protected void init() {

        // afterSetContentView must have found the container first; otherwise this throws a
        // NullPointerException.
        mAPRelativeLayout.addView(mWebView);
        mWebView.setVerticalScrollbarOverlay(true);

        WebSettings settings = mWebView.getSettings();

        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setDomStorageEnabled(true);

        // The app cache goes to a private directory taken from the application context.
        String appCacheDir = getApplicationContext().getDir("cache", Context.MODE_PRIVATE)
            .getPath();
        settings.setAppCachePath(appCacheDir);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setBuiltInZoomControls(false);

        // Calls setDomStorageEnabled again by reflection. If the method is missing, getMethod
        // throws instead of returning null. Any failure is only logged, and the direct call above
        // stays in effect.
        if (Build.VERSION.SDK_INT >= 7) {
            try {
                Method m = mWebView.getSettings().getClass()
                    .getMethod("setDomStorageEnabled", boolean.class);
                if (m != null) {
                    m.invoke(mWebView.getSettings(), true);
                }
            } catch (Exception e) {
                TLogAdapter.e(Tag, "2.2 setDomStorageEnabled Failed!", e);
            }
        }

        // Both clients are installed before the first load, so the first navigation already passes
        // through LoginWebViewClient.
        setWebChromClient();
        setWebViewClient();

        try {
            //移除系统注入的js接口
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Exception e) { // NOSONAR
            e.printStackTrace();
        }

        // Loading starts here, as the last step of setup.
        webViewLoadUrl(mUrl);
    }

    /**
     * 后退按钮监听
     */
    protected void initBackButton() {

        mAPTitleBar.setBackButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                cancleOperation();

            }
        });
    }

    protected void webViewLoadUrl(String url) {
        // A null or empty URL is ignored, so a missing UrlKey extra means nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    protected void setWebChromClient() {
        mWebView.setWebChromeClient(new LoginWebChromeClient(this));
    }

    protected void setWebViewClient() {

        mWebView.setWebViewClient(new LoginWebViewClient(this));

    }

    @SuppressLint("NewApi")
    protected boolean overrideUrlLoading(WebView view, String url) {
        return UrlTokenLogin.handleUrl(url, mContext, mActivity, urlHelper, mToken, mTokenType, mScene,
            mSecurityId);
    }

    @Override
    protected void onActivityResult(int requestCode, int requestResult, Intent intent) {

        // Dispatch uses the result code, not the request code. RESULT_OK and any unlisted code go
        // to the web view, 720 loads the URL in the windvane extra, and 721 closes this activity.
        switch (requestResult) {

            case Activity.RESULT_OK:
                if (mWebView != null) {
                    mWebView.onActivityResult(requestCode, requestResult, intent);
                }
                break;
            case 720:
                // The result intent must be non-null for this code. A missing windvane extra loads
                // nothing.
                String url = intent.getStringExtra("windvane");
                webViewLoadUrl(url);
                break;
            case 721:
                finish();
                break;
            default:
                if (mWebView != null) {
                    mWebView.onActivityResult(requestCode, requestResult, intent);
                }
                break;
        }

        // Logging and the superclass call run for every result, including 721 after finish.
        TLogAdapter.d(Tag, "call onActivityResult");
        super.onActivityResult(requestCode, requestResult, intent);
    }

    @Override
    public void onDestroy() {
        // webview 只清理一次
        if (isWebviewAlive) {
            // The finally block clears the flag even if a teardown step throws, so a second
            // onDestroy never touches the destroyed view.
            try {
                mAPRelativeLayout.removeView(mWebView);
                mWebView.removeAllViews();
                mWebView.setVisibility(View.GONE);
                mWebView.destroy();
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                isWebviewAlive = false;
            }
        }
        // The reset runs on every destroy, whether or not teardown succeeded.
        UrlTokenLogin.resetLoginFlag();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pause and resume are passed to the web view only when one exists.
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Holds the activity weakly so the client does not keep it alive. Once the activity is
     * collected, each callback skips the activity work and uses only the superclass behaviour.
     */
    static class LoginWebViewClient extends WVUCWebViewClient {
        WeakReference<PlaceHolderActivity> reference;

        public LoginWebViewClient(PlaceHolderActivity activity) {
            super(activity);
            reference = new WeakReference<>(activity);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // Default handling applies when the activity is gone, when handleUrl returns false, or
            // when it throws, in which case the URL is logged.
            boolean returnValue = false;
            PlaceHolderActivity activity = reference.get();
            if (activity != null) {
                try {
                    returnValue = activity.overrideUrlLoading(webview, url);

                } catch (Exception e) {
                    TLogAdapter.e("PlaceHolderActivity", "webview内跳转地址有问题" + url, e);
                    returnValue = false;
                }
            }
            if (returnValue == false) {
                return super.shouldOverrideUrlLoading(webview, url);
            }
            return returnValue;

        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Every certificate error is logged and reported as a user-track event before any
            // decision. The event carries the page URL and app key when they are available.
            TLogAdapter.e("PlaceHolderActivity", "已忽略证书校验的错误！");
            Properties ext = new Properties();
            if (view.getUrl() != null) {
                ext.setProperty("url", view.getUrl());
            }
            if (!TextUtils.isEmpty(DataProviderFactory.getDataProvider().getAppkey())) {
                ext.setProperty("appName", DataProviderFactory.getDataProvider().getAppkey());
            }
            UserTrackAdapter.sendUT("Event_ReceivedSslError", ext);
            final PlaceHolderActivity activity = reference.get();
            // A prompt is shown if the activity is gone, if this is the first error, or if the
            // user accepted last time. After a declined prompt, later errors go straight to the
            // superclass without asking.
            if (activity == null || activity.firstAlert || activity.proceed) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                final String message = view.getContext().getResources().getString(R.string.ssl_error_info);
                builder.setPositiveButton(
                    view.getContext().getResources().getString(R.string.confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Accepting continues this load and keeps later errors prompting.
                            handler.proceed();
                            if (activity != null) {
                                activity.proceed = true;
                            }
                        }
                    });
                builder.setNeutralButton(
                    view.getContext().getResources().getString(R.string.confirm_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining cancels the load. Since firstAlert is already cleared,
                            // later errors no longer show a prompt.
                            handler.cancel();
                            if (activity != null) {
                                activity.proceed = false;
                            }
                        }
                    });
                try {
                    AlertDialog dialog = builder.create();
                    dialog.setTitle(view.getContext().getResources()
                        .getString(R.string.ssl_error_title));
                    dialog.setMessage(message);
                    dialog.show();
                    if (activity != null) {
                        // Cleared only once the dialog has shown. If building or showing it fails,
                        // the flag stays set and the next error prompts again.
                        activity.firstAlert = false;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                super.onReceivedSslError(view, handler, error);
            }
        }

        @Override
        public void onPageStarted(WebView webview, String s, Bitmap bitmap) {
            PlaceHolderActivity activity = reference.get();
            if (activity != null) {
                // Hides the title bar's switch container at each page start.
                activity.mAPTitleBar.setSwitchContainerVisiable(false);
            }

            super.onPageStarted(webview, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webview, String s) {
            // The finished URL is logged only in debug builds. The progress bar is hidden when any
            // page finishes.
            if (Debuggable.isDebug()) {
                TLogAdapter.d(Tag, "url= onPageFinished " + s);
            }
            PlaceHolderActivity activity = reference.get();
            if (activity != null && activity.mProgressBar != null) {
                activity.mProgressBar.setVisibility(View.GONE);
            }

            super.onPageFinished(webview, s);
        }
    }

    /**
     * Holds the activity weakly, like LoginWebViewClient. Titles reach the title bar only while
     * the public allowReadTitle flag is true.
     */
    public static class LoginWebChromeClient extends WVUCWebChromeClient {

        WeakReference<PlaceHolderActivity> reference;

        public LoginWebChromeClient(PlaceHolderActivity activity) {
            super(activity);
            reference = new WeakReference<>(activity);
        }

        @Override
        public void onReceivedTitle(WebView walletWebView, String s) {
            PlaceHolderActivity activity = reference.get();
            if (activity != null && activity.allowReadTitle) {
                activity.mAPTitleBar.setTitleText(s);
            }

            super.onReceivedTitle(walletWebView, s);
        }

        @Override
        public boolean onJsPrompt(WebView webView, String s, String s1, String s2,
                                  JsPromptResult jsPromptResult) {
            // Passes prompts unchanged to the superclass handling.
            return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
        }
    }
}
