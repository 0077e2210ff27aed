/* Stand-in for the WindVane SDK's UC-kernel web view client (not served by any registry): page
   events of a WVUCWebView. By default a navigation goes to the registered URL handler
   (WVURLInterceptService) first, as in the WindVane web view client. */
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.taobao.windvane.urlintercept.WVURLInterceptService;
import android.taobao.windvane.webview.IWVWebView;

import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebView;

public class WVUCWebViewClient {

    protected Context mContext;

    public WVUCWebViewClient(Context context) {
        mContext = context;
    }

    /** True when the URL was handled and the web view is not to load it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Context context = mContext != null ? mContext : view.getContext();
        android.webkit.WebView core = view.getCoreView();
        IWVWebView wv = core instanceof IWVWebView ? (IWVWebView) core : null;
        return WVURLInterceptService.doURLIntercept(context, wv, url);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    /** By default a page with a certificate error is not loaded. */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
