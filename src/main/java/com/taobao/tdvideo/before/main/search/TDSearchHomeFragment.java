/*
 * Web fragment for the search home page. It loads one fixed market URL into the WVWebView and
 * shows it in the fragment_search layout under a NoDataMaskView. HomeWebViewClient drives the mask
 * as in TDSearchFragment: it ends the mask when a page finishes outside the retry state and shows
 * an error on a load error. It also shows a network error message when an SSL error's primary
 * error is SSL_INVALID. Tapping the mask in its retry state reloads the page.
 */
package com.taobao.tdvideo.before.main.search;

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
import com.taobao.tdvideo.core.ui.widget.NoDataMaskView;

public class TDSearchHomeFragment extends WVWebViewFragment {

    private NoDataMaskView mNoDataMaskView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        getWebView().setWebViewClient(new HomeWebViewClient(getActivity()));
        hideErrorPage();

        // Unlike TDSearchFragment, the load starts before the layout is inflated and the URL
        // carries no keyword.
        getWebView().loadUrl("https://market.shop.example/markets/daxue/wb-byxd-newtms-two");

        View rootView = inflater.inflate(R.layout.fragment_search, null);
        FrameLayout flContainer = (FrameLayout) rootView.findViewById(R.id.browser_fragment_layout);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.title);
        tvTitle.setText("课程分类");

        flContainer.addView(getWebView());
        initNodataMaskView(rootView);

        return rootView;
    }

    public void hideErrorPage() {
        if(getWebView() instanceof WVWebView) {
            WVWebView webView = (WVWebView)getWebView();
            if(webView.getWvUIModel().getErrorView().isShown()){
                webView.getWvUIModel().hideErrorPage();
            }
        }
    }

    private void initNodataMaskView(View rootView) {
        // The mask lives in the same root as the web view container; the final startLoading covers
        // the load already started above.
        mNoDataMaskView = (NoDataMaskView) rootView.findViewById(R.id.fragment_home_news_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNoDataMaskView.isRetry()) {
                    getWebView().reload();
                    mNoDataMaskView.startLoading(10000L);
                }
            }
        });
        mNoDataMaskView.startLoading();
    }

    class HomeWebViewClient extends WVWebViewClient {

        public HomeWebViewClient(Context context) {
            super(context);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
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
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(webView, handler, error);
            // Only SSL_INVALID gets the message; any other primary SSL error gets only the base
            // class handling.
            if (SslError.SSL_INVALID == error.getPrimaryError()) {
                mNoDataMaskView.showError("亲，网络出错，请重试~");
            }
        }
    }
}
