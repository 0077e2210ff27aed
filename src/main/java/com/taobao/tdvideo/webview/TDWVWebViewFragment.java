/*
 * Shows a fixed H5 page inside a pull-to-refresh layout, with a mask view covering the loading and
 * error states. onCreateView lets the superclass build its own web view and points it at the page,
 * then inflates its own layout and adds a second TDWebView, which is the only web view in the
 * returned layout. One client class serves both views, but only callbacks from the second view
 * drive the spinner and mask. Scroll callbacks set a flag that the refresh layout reads through
 * childScroll.
 */
package com.taobao.tdvideo.webview;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.common.ui.activity.TDSwipeRefreshLayout;
import com.taobao.tdvideo.common.ui.activity.TDWebView;
import com.taobao.tdvideo.ui.widget.NoDataMaskView;

public class TDWVWebViewFragment extends WVWebViewFragment implements SwipeRefreshLayout.OnRefreshListener, TDSwipeRefreshLayout.OnCanScroll {

    private TDSwipeRefreshLayout mSwipeRefreshLayout;
    private TDWebView mWebView;
    private boolean mSanScrollUp = false;
    private NoDataMaskView mNoDataMaskView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so getWebView returns a view; the view the superclass returns is discarded.
        super.onCreateView(inflater, container, savedInstanceState);
        getWebView().setWebViewClient(new TDVideoWebClient(getActivity()));
        // Hides the superclass view's error page if it is shown.
        hideErrorPage();
        getWebView().loadUrl("https://market.example/markets/daxue/tuwen-h5-home");
        View fragmentView = inflater.inflate(R.layout.fragment_news, null);
        FrameLayout webviewContainer = (FrameLayout) fragmentView.findViewById(R.id.browser_fragment_layout);

        mSwipeRefreshLayout = (TDSwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The refresh layout asks this fragment, through childScroll, whether the page can scroll.
        mSwipeRefreshLayout.setCanScroll(this);

        mWebView = new TDWebView(getContext());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.loadUrl("https://market.example/markets/daxue/tuwen-h5-home");
        mWebView.setOnScrollChangeListener(new OnScrollChangeListenerImpl());
        mWebView.setWebViewClient(new TDVideoWebClient(getActivity()));
        webviewContainer.addView(mWebView);

        // Starts the loading mask; the page callbacks later dismiss it or replace it with an
        // error.
        initNodataMaskView(fragmentView);

        return fragmentView;
    }

    @Override
    public boolean childScroll() {
        // True after any scroll or after reaching the page end; false only after onPageTop.
        return mSanScrollUp;
    }

    class OnScrollChangeListenerImpl implements TDWebView.OnScrollChangeListener {

        @Override
        public void onPageEnd(int l, int t, int oldl, int oldt) {
            mSanScrollUp = true;
        }

        @Override
        public void onPageTop(int l, int t, int oldl, int oldt) {
            mSanScrollUp = false;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            mSanScrollUp = true;
        }
    }

    @Override
    public void onRefresh() {
        mWebView.reload();
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
        }
        super.onDestroyView();
    }

    public void hideErrorPage() {
        if (getWebView() instanceof WVWebView) {
            WVWebView wvWebView = (WVWebView) getWebView();
            // Hides the error page only while it is shown.
            if (wvWebView.getWvUIModel().getErrorView().isShown()) {
                wvWebView.getWvUIModel().hideErrorPage();
            }
        }
    }

    class TDVideoWebClient extends WVWebViewClient {

        public TDVideoWebClient(Context context) {
            super(context);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Both web views use this client class, so callbacks from the superclass's view are
            // ignored here.
            if (view != mWebView) {
                return;
            }
            mSwipeRefreshLayout.setRefreshing(false);
            // A mask in retry state is left up, so an error shown by onReceivedError is not
            // cleared by a finish callback that follows it.
            if(!mNoDataMaskView.isRetry()){
                mNoDataMaskView.finish();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (view != mWebView) {
                return;
            }
            mNoDataMaskView.finish();
            mNoDataMaskView.showError(null);
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            if (webView != mWebView) {
                return;
            }
            // Only SSL_INVALID shows a message; other SSL errors just stop the spinner and are
            // left to the superclass.
            if(SslError.SSL_INVALID == sslError.getPrimaryError()){
                mNoDataMaskView.showError("亲，网络出错，请重试~");
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void initNodataMaskView(View fragmentView) {
        mNoDataMaskView = (NoDataMaskView) fragmentView.findViewById(R.id.fragment_home_news_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps act only in retry state: the page reloads and the mask is restarted with 10
                // * 1000 (10000) passed to startLoading.
                if(mNoDataMaskView.isRetry()){
                    mWebView.reload();
                    mNoDataMaskView.startLoading(10 * 1000);
                }
            }
        });
        mNoDataMaskView.startLoading();
    }
}
