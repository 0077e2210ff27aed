/*
 * Hosts a web page in a WindVane UC web view fragment, with a data-bound title bar driven by
 * HybridViewModel. onCreate is routed through PermissionAspect: the activity, bundle and join
 * point are packed into a closure whose run calls onCreate_aroundBody0. That body reads the intent
 * extras and either forwards Weex URLs to the router and finishes, or sets up the web view,
 * attaches the two inner clients and adds the fragment. The clients and the WebConfigEvent
 * subscriber then push page progress, titles, tribe id, fullscreen video state and title-bar
 * styling into the view model. The file-chooser callback is held in a field between
 * onShowFileChooser and onActivityResult, and launchTime carries the time from onCreate to the
 * first onResume.
 */
package com.taobao.tdvideo.before.webview.hybrid;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.extra.uc.WVUCWebViewFragment;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.webview.event.WebConfigEvent;
import com.taobao.tdvideo.core.TDBaseActivity;
import com.taobao.tdvideo.core.external.utils.Utils;
import com.taobao.tdvideo.core.external.windvane.HybridHelper;
import com.taobao.tdvideo.core.router.RouterHelper;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.core.utils.WeexUtils;
import com.taobao.tdvideo.databinding.ActivityHybridBinding;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * H5页面
 *
 */
public class HybridActivity extends TDBaseActivity {

    private ActivityHybridBinding mDataBinding;
    private HybridViewModel mViewModel;
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending file-chooser callback stored by onShowFileChooser; onActivityResultAboveL answers it
     * with the picked URIs or null and then clears it, so each request is answered once.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code for the image chooser; onActivityResult only answers the web page's callbacks
     * for results that carry this code.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 10000;

    /**
     * Static description of onCreate's execution, set once by ajc$preClinit and passed to
     * Factory.makeJP on every onCreate call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    /**
     * Wall-clock millis taken at the start of onCreate; onResume turns it into an elapsed time,
     * reports it and sets it to 0, so only the first resume after creation is reported.
     */
    private long launchTime;

    private WVUCWebView mWebView;

    WVUCWebViewFragment mWvFragment;
    private String tribeId;
    /**
     * Title passed in the intent; when non-empty it replaces any title the page reports in
     * onReceivedTitle.
     */
    private String mTitle;
    CustomWebChromeClient webchromeclient;

    /**
     * Last config event received from the page; once non-null, handleQuestUrl stops changing
     * shareVisible.
     */
    private WebConfigEvent mConfigEvent;

    /**
     * Fullscreen view the chrome client is showing, or null; it decides whether back press hides
     * it and whether a second onShowCustomView is refused.
     */
    View customView = null;

    static {
        ajc$preClinit();
    }

    // onCreate 的执行由 PermissionAspect 包裹
    private static void ajc$preClinit() {
        // Runs from the static initializer, so ajc$tjp_0 is ready before any instance's onCreate
        // builds its join point.
        Factory factory = new Factory("HybridActivity.java", HybridActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.before.webview.hybrid.HybridActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 77);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The body is passed, not called, here: it is wrapped in HybridActivity$AjcClosure1
        // together with the join point and the closure is handed to the aspect instance.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.c();
            Object[] state = {this, savedInstanceState, joinPoint};
            aspect.a(new HybridActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets any Throwable from the aspect, checked or not, leave onCreate unchanged
            // without wrapping or declaring it.
            throw rethrow(throwable);
        }
    }

    /**
     * The real onCreate work; it is static and takes the activity as a parameter so the closure
     * can call it. With no intent extras it returns right after binding the layout, so no web
     * fragment is added.
     */
    static final void onCreate_aroundBody0(HybridActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.launchTime = System.currentTimeMillis();
        // A static method cannot call super, so Activity.onCreate is reached through the private
        // bridge super$onCreate.
        activity.super$onCreate(savedInstanceState);
        EventBus.getDefault().a(activity);
        activity.mDataBinding = DataBindingUtil.setContentView(activity, R.layout.activity_hybrid);

        activity.mViewModel = new HybridViewModel(activity, null);
        activity.mDataBinding.setViewModel(activity.mViewModel);

        Bundle bundle = activity.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        final String url = bundle.getString(WVWebViewFragment.URL);
        // Weex URLs go to the router instead; the activity finishes with zero transitions so it is
        // never seen.
        if (WeexUtils.isWeexUrl(url)) {
            RouterHelper.openScheme(activity, url);
            activity.finish();
            activity.overridePendingTransition(0, 0);
            return;
        }
        // The URL from the intent, not any later navigation, is the link the title bar shares.
        activity.mViewModel.setShareLink(url);

        Log.i("HybridActivity", "url=" + url);
        activity.tribeId = bundle.getString("tribeId");
        if (!TextUtils.isEmpty(activity.tribeId)) {
            activity.mViewModel.setTribeId(activity.tribeId);
        }
        activity.mTitle = bundle.getString("title");
        if (!TextUtils.isEmpty(activity.mTitle)) {
            activity.mViewModel.title.set(activity.mTitle);
            // Example: title "Help" with a URL containing "order.html" shows the fixed order-page
            // title instead of "Help".
            if (url != null && url.contains("order.html")) {
                activity.mViewModel.title.set("订单页面");
            }
        } else {
            activity.mViewModel.title.set(activity.getResources().getString(R.string.actionbar_name_detail));
        }
        int color = Color.parseColor("#333333");
        activity.mViewModel.textColor.set(color);
        // Missing booleans read as false, so the left and right buttons stay hidden unless the
        // caller sets them.
        activity.mViewModel.showLeft.set(bundle.getBoolean("showLeft"));
        boolean showRight = bundle.getBoolean("showRight");
        activity.mViewModel.showRight.set(showRight);
        // The fragment is built from the same bundle; its web view is configured here before the
        // fragment is added below.
        activity.mWvFragment = HybridHelper.createWebViewFragment(activity, url, bundle);
        activity.mWebView = activity.mWvFragment.getWebView();
        WebSettings webSettings = activity.mWebView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
        webSettings.setJavaScriptEnabled(true); // 允许执行js
        webSettings.setDomStorageEnabled(true);//设置适应Html5 的一些方法
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setPluginsEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);  // 缩放至屏幕的大小
        webSettings.setSupportZoom(true);  //支持缩放
        webSettings.setBuiltInZoomControls(false); //不使用内置的缩放控件
        webSettings.setAllowFileAccess(true);  //允许访问文件
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Appends the app's version name and a fixed tag to the current user agent, so pages can
        // tell they run inside this app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " AliApp(TBU/" + Utils.getAppVersionName(activity)
                + ") taobaodaxue"); //添加UA
        // Kept in a field so hideCustomView, and through it the back button, can reach the same
        // client.
        activity.webchromeclient = activity.new CustomWebChromeClient();
        activity.mWebView.setWebChromeClient(activity.webchromeclient);
        activity.mWebView.setWebViewClient(activity.new PageWebViewClient(activity));

        // commitAllowingStateLoss lets the add go through even after the activity's state was
        // saved, at the cost of that add not being kept in the saved state.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.browser_fragment_layout, activity.mWvFragment).commitAllowingStateLoss();

        // Gives the view model the web view so the right-button callback can run JavaScript in it.
        activity.mViewModel.setWebView(activity.mWebView);
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().c(this);
    }

    /**
     * After each page finishes it updates share visibility, the tribe id read from the URL, the
     * loading flag and whether back can go back in web history.
     */
    class PageWebViewClient extends WVUCWebViewClient {

        public PageWebViewClient(Context context) {
            super(context);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);

            LogUtils.debugWithCaller("HybridActivity url=" + url);
            handleQuestUrl(url);
            if (!TextUtils.isEmpty(url)) {
                // Example: "x?tdopenimid=123&a=1#f" splits to "123&a=1#f", and cutting at the
                // first & or # gives tribe id "123"; URLs without the key hide the right button.
                if (url.contains("tdopenimid")) {
                    String[] str = url.split("tdopenimid=");
                    if (str.length > 1) {
                        tribeId = str[1].split("[&#]", 2)[0];
                        mViewModel.setTribeId(tribeId);
                    }
                } else
                    mViewModel.showRight.set(false);
            }
            // Loading is cleared whenever a page finishes, even if progress never reported 100.
            mViewModel.loading.set(false);
            mViewModel.canGoBack.set(mWebView.canGoBack());
        }
    }

    class CustomWebChromeClient extends WVUCWebChromeClient {

        private CustomViewCallback customViewCallback;

        @Override
        public void onProgressChanged(WebView webView, int i) { //进度
            super.onProgressChanged(webView, i);
            // Each progress event shows loading; only 100 hides it, e.g. 40 sets progress 40 with
            // loading true.
            mViewModel.loading.set(true);
            mViewModel.progress.set(i);
            if (i == 100) {
                mViewModel.loading.set(false);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) { //网页标题变化
            super.onReceivedTitle(webView, s);
            // An intent title always wins; without one, an empty page title is ignored so the
            // previous title stays.
            if (TextUtils.isEmpty(mTitle)) {
                if (!TextUtils.isEmpty(s)) {
                    mViewModel.title.set(s);
                }
            } else
                mViewModel.title.set(mTitle);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            // Only one custom view at a time: if one is already held, the new one is dismissed at
            // once; otherwise it is kept, fullscreen is set and the screen turns to landscape.
            mViewModel.customViewVisible.set(true);
            if (HybridActivity.this.customView != null) {
                customViewCallback.onCustomViewHidden();
            } else {
                HybridActivity.this.customView = view;
                this.customViewCallback = customViewCallback;
                mViewModel.fullscreen.set(true);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                super.onShowCustomView(view, customViewCallback);
            }
        }

        @Override
        public void onHideCustomView() {
            mViewModel.customViewVisible.set(false);
            // With no held custom view only the visibility flag changes; otherwise state is reset,
            // the web callback told, and portrait requested.
            if (HybridActivity.this.customView != null) {
                HybridActivity.this.customView = null;
                mViewModel.fullscreen.set(false);
                this.customViewCallback.onCustomViewHidden();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Portrait is requested a second time 300 ms later on a Handler tied to the
                // calling thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }, 300);
                super.onHideCustomView();
            }
        }

        // For Android 5.0+
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true means this client takes on answering filePathCallback, which happens
            // in onActivityResultAboveL after the chooser returns.
            uploadMessageAboveL = filePathCallback;
            openImageChooserActivity();
            return true;
        }
    }

    /**
     * Opens a system chooser for openable image content; the pick returns to onActivityResult with
     * FILE_CHOOSER_RESULT_CODE.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment sees every result first so its own requests still work; the web callbacks
        // are only answered when one is pending.
        if (mWvFragment != null) {
            mWvFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (null == uploadMessage && null == uploadMessageAboveL) return;
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // A cancelled pick or missing data gives null, which is what the single-URI callback
            // receives.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // With ClipData, one URI is collected per item; a non-null data string then
                // replaces that array with a single parsed URI.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Cancelled or empty picks deliver null; the field is cleared so a later chooser request
        // starts fresh.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }


    /**
     * Public entry used by onBackPressed to leave fullscreen video through the same chrome client
     * that entered it.
     */
    public void hideCustomView(){
        webchromeclient.onHideCustomView();
    }

    private void handleQuestUrl(String url) {
        // URLs containing "isShare=1" show the share button and others hide it, but only until a
        // WebConfigEvent arrives, after which the event's settings stand.
        if (!TextUtils.isEmpty(url) && url.contains("isShare=1")) {
            if (mConfigEvent == null)
                mViewModel.shareVisible.set(true);
        } else {
            if (mConfigEvent == null)
                mViewModel.shareVisible.set(false);
        }
    }

    /**
     * EventBus subscriber delivered on the main thread, so the view-model updates in
     * handleWebConfig run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WebConfigEvent event) {
        if (event != null) {
            mConfigEvent = event;
            handleWebConfig(event);
        }
    }

    /**
     * Later steps override earlier ones: rightButtonMode becomes 0 when isShare is 1, else 1, and
     * any callback forces 2. Example: isShare 0, rightIcon set, callBack "f()" gives the icon
     * shown, shareVisible true and mode 2.
     */
    private void handleWebConfig(WebConfigEvent event) {
        mViewModel.setConfigEvent(event);
        if (!TextUtils.isEmpty(event.getTitle()))
            mViewModel.title.set(event.getTitle());
        if (event.getIsShare() != 1 && !TextUtils.isEmpty(event.getRightIcon()) && !TextUtils.isEmpty(event.getCallBack())) { //显示自定义icon
            Uri uri = Uri.parse(event.getRightIcon());
            mViewModel.rightIcon.set(uri);
            mViewModel.shareVisible.set(true);
        }
        if (event.getIsHide() == 1)
            mViewModel.titleBarHidden.set(true);
        else
            mViewModel.titleBarHidden.set(false);

        // bgColor and color must be strings Color.parseColor accepts, such as "#RRGGBB"; empty
        // values keep the current colors.
        if (!TextUtils.isEmpty(event.getBgColor())) {
            int bgColor = Color.parseColor(event.getBgColor());
            mViewModel.backgroundColor.set(bgColor);
        }
        if (!TextUtils.isEmpty(event.getColor())) {
            int textColor = Color.parseColor(event.getColor());
            mViewModel.textColor.set(textColor);
        }
        if (event.getIsShare() == 1) {
            mViewModel.rightButtonMode.set(0);
            mViewModel.shareVisible.set(true);
        } else {
            mViewModel.rightButtonMode.set(1);
        }
        if (!TextUtils.isEmpty(event.getCallBack())) {
            mViewModel.rightButtonMode.set(2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The 0 check makes this run once: later resumes see launchTime 0 and report nothing.
        if (launchTime != 0) {
            launchTime = System.currentTimeMillis() - launchTime;
            AppMonitor.Stat.commit("Page_H5", "launch_time", launchTime);
            launchTime = 0;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back first leaves fullscreen video, then steps back in web history, and only closes
            // the activity when neither applies.
            if (customView != null) {
                hideCustomView();
            } else if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Switches the window between fullscreen in landscape and non-fullscreen in portrait,
        // matching the orientation the chrome client requests for video.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//取消全屏
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
                break;
            default:
                break;
        }
    }
}
