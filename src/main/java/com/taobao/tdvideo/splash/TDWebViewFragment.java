/*
 * Hosts the framework's web view inside this app's own layout, adding a loading and error mask
 * over it. onCreateView lets the base fragment build the web view, installs TDVideoWebClient,
 * hides the framework's error page, loads url, and reparents the web view into
 * browser_fragment_layout. The client's callbacks drive NoDataMaskView: a finished page hides the
 * mask, and a load error shows it in an error state. Tapping the mask in its retry state reloads
 * the page.
 */
package com.taobao.tdvideo.splash;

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
import android.widget.RelativeLayout;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.ui.widget.NoDataMaskView;

public class TDWebViewFragment extends WVWebViewFragment {
    private NoDataMaskView mNoDataMaskView;
    /**
     * Defaults to empty; setUrl must be called before the view is created, because onCreateView
     * loads it once.
     */
    String url = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called first so the base class sets up its web view; the view it returns is ignored and
        // the web view is moved into this fragment's own layout instead.
        super.onCreateView(inflater, container, savedInstanceState);
        getWebView().setWebViewClient(new TDVideoWebClient(getActivity()));
        hideErrorPage();

        // Inflated with no parent; the fragment manager attaches the returned view to the
        // container.
        View contentview = inflater.inflate(R.layout.fragment_search, null);
        FrameLayout fl = (FrameLayout) contentview.findViewById(R.id.browser_fragment_layout);
        RelativeLayout climber_toolbar = (RelativeLayout) contentview.findViewById(R.id.fragment_home_news_actionbar);
        climber_toolbar.setVisibility(View.GONE);
        getWebView().loadUrl(url);
        View child = getWebView();//getWebView()为WV提供的获取WebView的方法
        fl.addView(child);
        // The client callbacks use mNoDataMaskView, which is assigned here as the view is set up.
        initNodataMaskView(contentview);
        return contentview;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    class TDVideoWebClient extends WVWebViewClient {
        public TDVideoWebClient(Context context) {
            super(context);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // The mask is left untouched while isRetry() reports true, so a finished page does not
            // hide it in that state.
            if (!mNoDataMaskView.isRetry()) {
                mNoDataMaskView.finish();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The loading state is finished before the error is shown, so the mask switches to its
            // error display.
            mNoDataMaskView.finish();
            mNoDataMaskView.showError(null);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    public void hideErrorPage() {
        // The framework error page is hidden only when the web view is a WVWebView and that page
        // is currently shown.
        if (getWebView() instanceof WVWebView) {
            WVWebView wvWebView = (WVWebView) getWebView();
            if (wvWebView.getWvUIModel().getErrorView().isShown()) {
                wvWebView.getWvUIModel().hideErrorPage();
            }
        }
    }

    private void initNodataMaskView(View contentview) {
        mNoDataMaskView = (NoDataMaskView) contentview.findViewById(R.id.fragment_home_news_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps act only in the retry state; they reload and show loading with a 10 * 1000L
                // = 10,000 ms limit.
                if (mNoDataMaskView.isRetry()) {
                    getWebView().reload();
                    mNoDataMaskView.startLoading(10 * 1000L);
                }
            }
        });
        // Loading is shown immediately for the first page load.
        mNoDataMaskView.startLoading();
    }
}
