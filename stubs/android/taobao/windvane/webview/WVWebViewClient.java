/* Stand-in for the WindVane SDK (not served by any registry): the web view client that hands each navigation to the
   registered URL handler first (WVURLInterceptService), puts the plugin bridge script into each page and shows the web
   view's error page when a load fails. */
package android.taobao.windvane.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.monitor.WVMonitor;
import android.taobao.windvane.urlintercept.WVURLInterceptService;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WVWebViewClient extends WebViewClient {

    protected Context mContext;
    private long mPageStart;

    public WVWebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Context context = mContext != null ? mContext : view.getContext();
        IWVWebView wv = view instanceof IWVWebView ? (IWVWebView) view : null;
        return WVURLInterceptService.doURLIntercept(context, wv, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // frames load what they load; only the page's own navigations go to the handler
        if (!request.isForMainFrame()) {
            return false;
        }
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mPageStart = System.currentTimeMillis();
        if (view instanceof WVWebView) {
            ((WVWebView) view).getWvUIModel().hideErrorPage();
        }
        view.evaluateJavascript(WVJsBridge.BRIDGE_JS, null);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript(WVJsBridge.BRIDGE_JS, null);
        WVMonitor.onPageLoaded(url, mPageStart);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (view instanceof WVWebView) {
            ((WVWebView) view).getWvUIModel().showErrorPage();
        }
    }
}
