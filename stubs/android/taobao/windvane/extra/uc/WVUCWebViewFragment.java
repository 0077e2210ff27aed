/* Stand-in for the WindVane SDK's UC-kernel web fragment (not served by any registry): a support-library fragment whose
   view is a WVUCWebView; it loads the URL found in its arguments under URL. Made with an activity, its web view exists
   before the fragment is attached. The clients set on the fragment go to its web view (also to one made later). */
package android.taobao.windvane.extra.uc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class WVUCWebViewFragment extends Fragment {

    /** Argument key of the URL to load. */
    public static final String URL = WVWebViewFragment.URL;

    private Activity mActivity;
    private WVUCWebView mWebView;
    private WVUCWebViewClient mWebViewClient;
    private WVUCWebChromeClient mChromeClient;

    public WVUCWebViewFragment() {
    }

    public WVUCWebViewFragment(Activity activity) {
        mActivity = activity;
    }

    /** The fragment's web view; made on first use. */
    public WVUCWebView getWebView() {
        if (mWebView == null) {
            Context context = mActivity != null ? mActivity : getActivity();
            if (context != null) {
                mWebView = new WVUCWebView(context);
                if (mWebViewClient != null) {
                    mWebView.setWebViewClient(mWebViewClient);
                }
                if (mChromeClient != null) {
                    mWebView.setWebChromeClient(mChromeClient);
                }
            }
        }
        return mWebView;
    }

    public void setWebViewClient(WVUCWebViewClient client) {
        mWebViewClient = client;
        if (mWebView != null) {
            mWebView.setWebViewClient(client);
        }
    }

    public void setWebchormeClient(WVUCWebChromeClient client) {
        mChromeClient = client;
        if (mWebView != null) {
            mWebView.setWebChromeClient(client);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WVUCWebView webView = getWebView();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        Bundle args = getArguments();
        String url = args == null ? null : args.getString(URL);
        if (!TextUtils.isEmpty(url) && webView.getCoreView().getUrl() == null) {
            webView.getCoreView().loadUrl(url);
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
        mActivity = null;
    }
}
