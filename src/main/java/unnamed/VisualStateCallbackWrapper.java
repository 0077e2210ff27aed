/*
 * Platform VisualStateCallback subclass that keeps the WebViewAndroid and the export-side callback
 * it was built with, and its onComplete body is empty.
 */
package unnamed;

import android.webkit.WebView;

import com.uc.webview.export.internal.android.WebViewAndroid;

public final class VisualStateCallbackWrapper extends WebView.VisualStateCallback {
    final com.uc.webview.export.WebView.b callback;
    final WebViewAndroid webView;

    public VisualStateCallbackWrapper(WebViewAndroid webView, com.uc.webview.export.WebView.b bVar) {
        this.webView = webView;
        this.callback = bVar;
    }

    @Override
    public final void onComplete(long j) {
    }
}
