/*
 * Shows the fixed course-category landing page in a WindVane web view under a loading mask. It
 * uses the same mask handling as TDSearchFragment, but it takes no keyword and leaves the action
 * bar visible. onCreateView installs the custom client and starts the load before it inflates the
 * layout. It then moves the web view into the layout and sets up the mask. The client clears or
 * flags the mask as pages finish or fail.
 */
package com.taobao.tdvideo.main.search;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.ui.widget.NoDataMaskView;

public class TDSearchHomeFragment extends WVWebViewFragment {
    private NoDataMaskView mNoDataMaskView;

    public TDSearchHomeFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        super.onCreateView(inflater, container, savedInstanceState);
        getWebView().setWebViewClient(new TDVideoWebClient(getActivity()));
        hideErrorPage();
        // The URL is fixed. Loading begins before the layout exists and before the mask is started
        // in initNodataMaskView.
        getWebView().loadUrl("https://market.portal.example/markets/daxue/wb-byxd-newtms-two");

        rootView = inflater.inflate(R.layout.fragment_search, null);
        FrameLayout webviewContainer = (FrameLayout) rootView.findViewById(R.id.browser_fragment_layout);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText("课程分类");
        View webview = getWebView();
        webviewContainer.addView(webview);
        initNodataMaskView(rootView);
        return rootView;
    }

    /**
     * Hides the error page only when the web view is a WVWebView and its error view is currently
     * shown.
     */
    public void hideErrorPage() {
        if (getWebView() instanceof WVWebView) {
            WVWebView wvWebView = (WVWebView) getWebView();
            if(wvWebView.getWvUIModel().getErrorView().isShown()){
                wvWebView.getWvUIModel().hideErrorPage();
            }
        }
    }

    private void initNodataMaskView(View content) {
        mNoDataMaskView = (NoDataMaskView) content.findViewById(R.id.fragment_home_news_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does something only in the retry state: it reloads the page and returns
                // the mask to loading.
                if (mNoDataMaskView.isRetry()) {
                    getWebView().reload();
                    mNoDataMaskView.startLoading(10000L);
                }
            }
        });
        mNoDataMaskView.startLoading();
    }

    class TDVideoWebClient extends WVWebViewClient {

        public TDVideoWebClient(Context context) {
            super(context);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The mask is cleared on finish unless it is in the retry state, so an error shown by
            // onReceivedError is not hidden.
            if (!mNoDataMaskView.isRetry()) {
                mNoDataMaskView.finish();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mNoDataMaskView.finish();
            mNoDataMaskView.showError(null);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler errorHandler, SslError error) {
            super.onReceivedSslError(webView, errorHandler, error);
            // Beyond the base handling, only SSL_INVALID puts a message on the mask; other SSL
            // error kinds leave the mask as it is.
            if (SslError.SSL_INVALID == error.getPrimaryError()) {
                mNoDataMaskView.showError("亲，网络出错，请重试~");
            }
        }
    }
}
