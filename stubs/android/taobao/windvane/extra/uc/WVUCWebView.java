/* Stand-in for the WindVane SDK's UC-kernel web view (not served by any registry): a UC web view
   (com.uc.webview.export.WebView) whose core is a WVWebView; the UC-style clients set on it hear the
   core's page and progress events, while the core keeps WindVane's own handling (bridge script,
   URL handler, error page). */
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.webkit.WebChromeClient;

import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebView;

public class WVUCWebView extends WebView {

    public WVUCWebView(Context context) {
        super(context, new WVWebView(context));
    }

    /** The web view that shows the page. */
    @Override
    public WVWebView getCoreView() {
        return (WVWebView) super.getCoreView();
    }

    /** False once the view is destroyed. */
    public boolean isLive() {
        return getCoreView().isAlive();
    }

    public void setWebViewClient(final WVUCWebViewClient client) {
        if (client == null) {
            getCoreView().setWebViewClient(new WVWebViewClient(getContext()));
            return;
        }
        getCoreView().setWebViewClient(new WVWebViewClient(getContext()) {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WVUCWebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                client.onPageStarted(WVUCWebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                super.onPageFinished(view, url);
                client.onPageFinished(WVUCWebView.this, url);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, SslError error) {
                client.onReceivedSslError(WVUCWebView.this, new SslErrorHandler(handler), error);
            }
        });
    }

    public void setWebChromeClient(final WVUCWebChromeClient client) {
        if (client == null) {
            getCoreView().setWebChromeClient(null);
            return;
        }
        getCoreView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WVUCWebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WVUCWebView.this, title);
            }
        });
    }

    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    /** Results of pages' file choosers; this web view opens none, so there is nothing to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
