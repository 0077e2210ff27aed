/*
 * Shows a course page in a WindVane web view. onCreate reads the page URL and title from the
 * launching Intent, binds the view model, tunes the WebView settings and loads the URL. A loading
 * mask covers the page until the nested web client reports that the page finished or failed, and
 * tapping the mask after a failure reloads. When the page asks for a file, the chrome client keeps
 * the callback in a field and opens an image picker; onActivityResult later hands the picked URIs
 * back and clears the field. The web client also copies a tdopenimid value from each finished URL
 * into the view model.
 */
package com.taobao.tdvideo.before.myclass;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.activity.BaseActivity;
import com.taobao.tdvideo.before.myclass.viewmodel.SpecialClassViewModel;
import com.taobao.tdvideo.core.external.utils.Utils;
import com.taobao.tdvideo.core.ui.widget.NoDataMaskView;
import com.taobao.tdvideo.databinding.ActivitySpecialBinding;

/**
 * @description 专题课 webview页面
 */
public class SpecialClassActivity extends BaseActivity {
    /**
     * Request code that ties the picker launched by openImageChooserActivity to the branch in
     * onActivityResult that answers the pending web callback.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Single-URI callback; onActivityResult answers it only when no array callback is pending.
     */
    private ValueCallback<android.net.Uri> uploadMessage;
    /**
     * Pending array callback from onShowFileChooser; it is set before the picker opens and nulled
     * once answered.
     */
    ValueCallback<Uri[]> uploadMessageAboveL;

    private WVWebView mWebView;
    private SpecialClassViewModel viewModel;
    private NoDataMaskView mNoDataMaskView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String openClassUrl = intent.getStringExtra("openClassUrl");
        String classTitle = intent.getStringExtra("classTitle");
        // The content view has to be set before initNodataMaskView and findViewById run, since
        // both look up views in this layout.
        ActivitySpecialBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_special);
        initNodataMaskView();
        viewModel = new SpecialClassViewModel(this, this);
        binding.setVariable(2, viewModel);
        viewModel.setTitle(classTitle);
        mWebView = (WVWebView) findViewById(R.id.webView_special);
        WebSettings settings = mWebView.getSettings();
        // 添加APP的UA标识
        String userAgent = settings.getUserAgentString();
        // Appends an app tag to the stock user agent; for example, version name 3.1.0 gives the
        // stock string followed by " AliApp(TBU/3.1.0) taobaodaxue".
        settings.setUserAgentString(userAgent + " " + "AliApp(TBU/" + Utils.getAppVersionName(this) + ")" + " " + "taobaodaxue");
        //允许加载本地文件html  file协议
        settings.setAllowFileAccess(true);
        //允许SessionStorage/LocalStorage存储
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        // The client must be in place before loadUrl so that the first page's finish and error
        // events reach the mask.
        mWebView.setWebViewClient(new SpecialWebViewClient(this));
        mWebView.setWebChromeClient(new WVWebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Keeps the callback so onActivityResult can answer it after the picker returns;
                // returning true tells the WebView that the app will call it.
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }
        });
        mWebView.loadUrl(openClassUrl);
    }

    /**
     * Opens the system chooser for any openable image; its result comes back in onActivityResult
     * under FILE_CHOOSER_RESULT_CODE.
     */
    final void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    private void initNodataMaskView() {
        mNoDataMaskView = (NoDataMaskView) findViewById(R.id.special_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a tap on the mask in its retry state reloads; taps while it is loading do
                // nothing.
                if (mNoDataMaskView.isRetry()) {
                    mWebView.reload();
                    mNoDataMaskView.startLoading(10000L);
                }
            }
        });
        // Shows the loading state right away, before onCreate starts the first URL load.
        mNoDataMaskView.startLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Nothing is waiting for a file, so the result is dropped.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // A cancelled pick or a missing Intent yields null, which the single-URI callback
            // receives as no file.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The array callback wins when both are set; its own method builds the URI array.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check guards a destroy that comes before the view was looked up.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Repeats the caller's checks, so the method does nothing unless an array callback is
        // pending.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        // Stays null on cancel or when there is no Intent, which tells the page that no file was
        // picked.
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-pick returns its URIs in ClipData, one array slot per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string replaces any ClipData array; for example, two clip items plus a
                // data string give a one-element array holding only the data string.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }

        // Answers the page, then clears the field so that a later pick starts fresh.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    class SpecialWebViewClient extends WVWebViewClient {
        public SpecialWebViewClient(Context context) {
            super(context);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Leaves the mask up when it already shows the retry state, such as after
            // onReceivedError.
            if (!mNoDataMaskView.isRetry()) {
                mNoDataMaskView.finish();
            }
            // An empty URL leaves tribe visibility unchanged.
            if (!TextUtils.isEmpty(s)) {
                if (s.contains("tdopenimid")) {
                    String[] strings = s.split("tdopenimid=", 2);
                    String tribeId = strings.length > 1 ? strings[1].split("[&#]", 2)[0] : "";
                    if (!TextUtils.isEmpty(tribeId)) {
                        viewModel.setTribeId(tribeId);
                    } else {
                        viewModel.tribeVisible.set(false);
                    }
                } else {
                    viewModel.tribeVisible.set(false);
                }
            }
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            // Ends the loading state first, then switches the mask to its error view.
            mNoDataMaskView.finish();
            mNoDataMaskView.showError(null);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Only SSL_INVALID shows the error text; any other SSL error leaves the mask as it is,
            // and its handling stays with the superclass.
            if (SslError.SSL_INVALID == error.getPrimaryError()) {
                mNoDataMaskView.showError("亲，网络出错，请重试~");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Leaves all URL routing to the WindVane client.
            return super.shouldOverrideUrlLoading(webView, s);
        }
    }
}
