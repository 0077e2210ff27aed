/*
 * Shows a remote question-and-answer page in a TDWebView built in code, whose user agent gets an
 * app marker, inside a TDSwipeRefreshLayout with a NoDataMaskView overlay. Pulling to refresh
 * reloads the page, and TDVideoWebClient stops the spinner and finishes the mask or switches it to
 * an error state as loads end. A scroll listener keeps mSanScrollUp current, and the refresh
 * layout reads it through childScroll. onDestroyView removes the web view from its parent and
 * destroys it before the superclass teardown.
 */
package com.taobao.tdvideo.main;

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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.common.ui.activity.TDSwipeRefreshLayout;
import com.taobao.tdvideo.common.ui.activity.TDWebView;
import com.taobao.tdvideo.core.utils.Utils;
import com.taobao.tdvideo.ui.widget.NoDataMaskView;

public class TDWenDaoFragment extends WVWebViewFragment implements
        SwipeRefreshLayout.OnRefreshListener, TDSwipeRefreshLayout.OnCanScroll{
    private TDWebView mWebView;
    private TDSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Read by childScroll. It is false only after the web view reports the page top, and true
     * after reaching the end or any other scroll.
     */
    private boolean mSanScrollUp = false;
    private NoDataMaskView mNoDataMaskView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base WindVane view from super only has its error page hidden, and the inflated
        // layout is returned instead.
        super.onCreateView(inflater,container,savedInstanceState);
        hideErrorPage();
        View v = inflater.inflate(R.layout.fragment_wendao, null);
        FrameLayout frameLayout = (FrameLayout) v.findViewById(R.id.browser_fragment_layout);
        mSwipeRefreshLayout = (TDSwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setCanScroll(this);

        mWebView = new TDWebView(getContext());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = mWebView.getSettings();
        String userAgent = settings.getUserAgentString();
        // With base agent A and app version name V this gives "A AliApp(TBU/V) taobaodaxue". It is
        // set before loadUrl so the first request already carries it.
        userAgent += " AliApp(TBU/" + Utils.getAppVersionName(getActivity()) + ") taobaodaxue";
        settings.setUserAgentString(userAgent);

        mWebView.loadUrl("https://market.example/markets/daxue/askindex?wh_ttid=phone");
        mWebView.setOnScrollChangeListener(new OnScrollChangeListenerImpl());
        mWebView.setWebViewClient(new TDVideoWebClient(getActivity()));

        frameLayout.addView(mWebView);

        // This must run before any client callback, because those callbacks use mNoDataMaskView
        // directly.
        initNodataMaskView(v);
        return v;
    }

    /**
     * Maps the web view's scroll events to mSanScrollUp so the refresh gesture knows when the page
     * is at its top.
     */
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
        // The spinner is stopped again by onPageFinished or by one of the error callbacks below.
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



    /**
     * Each callback here clears the refresh spinner, so a pull never stays spinning after a load
     * ends.
     */
    class TDVideoWebClient extends WVWebViewClient {

        public TDVideoWebClient(Context context) {
            super(context);
        }
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            mSwipeRefreshLayout.setRefreshing(false);

            // The mask is finished only outside retry state, which keeps an error shown by
            // onReceivedError on screen.
            if(!mNoDataMaskView.isRetry()){
                mNoDataMaskView.finish();
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Loading is ended before the error state is shown with a null message.
            mNoDataMaskView.finish();
            mNoDataMaskView.showError(null);
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Only SSL_INVALID shows the mask message. Other SSL error kinds just stop the
            // spinner.
            if (SslError.SSL_INVALID == error.getPrimaryError()) {
                mNoDataMaskView.showError("\u4eb2\uff0c\u7f51\u7edc\u51fa\u9519\uff0c\u8bf7\u91cd\u8bd5~");
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public boolean childScroll() {
        return mSanScrollUp;
    }

    /**
     * Hides the WindVane error page of the base web view if it is showing.
     */
    public void hideErrorPage() {
        // The cast is guarded. If the base view is another type, nothing is hidden.
        if (getWebView() instanceof WVWebView) {
            WVWebView vwebView = (WVWebView) getWebView();
            if (vwebView.getWvUIModel().getErrorView().isShown() == true) {
                vwebView.getWvUIModel().hideErrorPage();
            }
        }
    }

    /**
     * 初始化无数据显示
     */
    private void initNodataMaskView(View view) {
        mNoDataMaskView = (NoDataMaskView) view.findViewById(R.id.fragment_wendao_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap reloads only in retry state, restarting loading with a 10000L argument.
                // Taps during loading or after success do nothing.
                if (mNoDataMaskView.isRetry()) {
                    mWebView.reload();
                    mNoDataMaskView.startLoading(10000L);
                }
            }
        });
        // The mask stays in its loading state until the first onPageFinished or error callback.
        mNoDataMaskView.startLoading();
    }

}
