/* Stand-in for the WindVane SDK (not served by any registry): a support-library fragment whose view is a WVWebView; it
   loads the URL found in its arguments under URL, if any. */
package android.taobao.windvane.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class WVWebViewFragment extends Fragment {

    /** Argument key of the URL to load. */
    public static final String URL = "url";

    private WVWebView mWebView;

    public WVWebViewFragment() {
    }

    /** The fragment's web view; made on first use (needs the fragment attached to an activity). */
    public WVWebView getWebView() {
        if (mWebView == null) {
            Context context = getActivity();
            if (context != null) {
                mWebView = new WVWebView(context);
            }
        }
        return mWebView;
    }

    /** Sets the chrome client of the fragment's web view (the SDK spells the name this way). */
    public void setWebchormeClient(WVWebChromeClient client) {
        WVWebView webView = getWebView();
        if (webView != null) {
            webView.setWebChromeClient(client);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WVWebView webView = getWebView();
        // a view made again (e.g. after the fragment was detached) reuses the same web view
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        Bundle args = getArguments();
        String url = args == null ? null : args.getString(URL);
        if (!TextUtils.isEmpty(url) && webView.getUrl() == null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
    }
}
