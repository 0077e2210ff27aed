/*
 * Adapts the platform WebView.FindListener to the export FindListener by passing the match
 * ordinal, match count and done-counting flag straight through; it also keeps the WebViewAndroid.
 */
package unnamed;

import android.webkit.WebView;

import com.uc.webview.export.internal.android.WebViewAndroid;

public final class FindListenerWrapper implements WebView.FindListener {
    final com.uc.webview.export.WebView.FindListener listener;
    final WebViewAndroid webView;

    public FindListenerWrapper(WebViewAndroid webView, com.uc.webview.export.WebView.FindListener findListener) {
        this.webView = webView;
        this.listener = findListener;
    }

    @Override
    public final void onFindResultReceived(int i, int i2, boolean z) {
        this.listener.onFindResultReceived(i, i2, z);
    }
}
