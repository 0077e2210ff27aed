/*
 * Shows a fixed web page in a custom TDWebView inside a pull-to-refresh layout, with a loading
 * mask over it. onCreateView finds the views by id, extends the user agent, loads the page and
 * connects the listeners. The nested web client stops the spinner on every finish or error and
 * ends or fails the mask. The scroll listener keeps mSanScrollUp current for childScroll, and
 * onDestroyView detaches and destroys the web view.
 */
package com.taobao.tdvideo.before.main;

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
import com.taobao.tdvideo.before.activity.TDSwipeRefreshLayout;
import com.taobao.tdvideo.before.activity.TDWebView;
import com.taobao.tdvideo.core.external.utils.Utils;
import com.taobao.tdvideo.core.ui.widget.NoDataMaskView;

public class TDWenDaoFragment extends WVWebViewFragment implements SwipeRefreshLayout.OnRefreshListener,TDSwipeRefreshLayout.OnCanScroll {
    /**
     * Found by id in onCreateView, because this fragment uses no view injection.
     */
    private TDSwipeRefreshLayout mSwipeRefreshLayout;
    private NoDataMaskView mNoDataMaskView;
    /**
     * Set by the scroll listener: false at the page top, true after any scroll or at the page end.
     */
    private boolean mSanScrollUp = false;

    private TDWebView  mWebView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Hides any error page on the parent's web view; that view gets no custom client here.
        hideErrorPage();

        View view =  inflater.inflate(R.layout.fragment_wendao, null);
        // Container that receives the created web view.
        FrameLayout fragmentFl = (FrameLayout) view.findViewById(R.id.browser_fragment_layout);
        mSwipeRefreshLayout = (TDSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setCanScroll(this);
        mWebView = new TDWebView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mWebView.setLayoutParams(params);

        // The agent is extended before loadUrl is called, so the first load already uses it.
        WebSettings settings = mWebView.getSettings();
        String ua = settings.getUserAgentString();
        // Adds the app's version name and an app marker to the default agent string.
        settings.setUserAgentString(ua + " AliApp(TBU/"+ Utils.getAppVersionName(getActivity())+")"+" taobaodaxue");

        mWebView.loadUrl("https://market.m.taobao.com/markets/daxue/askindex?wh_ttid=phone");
        mWebView.setOnScrollChangeListener(new WenDaoScrollListener());
        mWebView.setWebViewClient(new WenDaoWebViewClient(getActivity()));
        fragmentFl.addView(mWebView);
        // Must follow inflation, because the mask is looked up in the inflated view; it starts the
        // mask's loading state.
        initNodataMaskView(view);

        return view;
    }

    @Override
    public void onRefresh() {
        // The spinner is turned off by the web client once the reload finishes or fails.
        mWebView.reload();
    }

    @Override
    public void onDestroyView() {
        // Detaches the view from its current parent, not a stored container, before destroying it.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public boolean childScroll() {
        // Read by the refresh layout to learn whether the page has left its top.
        return mSanScrollUp;
    }

    public void hideErrorPage() {
        if (getWebView() instanceof WVWebView) {
            WVWebView wvWebView = (WVWebView) getWebView();
            // Acts only when the parent's view is a WVWebView whose error view is currently shown.
            if (wvWebView.getWvUIModel().getErrorView().isShown())
                wvWebView.getWvUIModel().hideErrorPage();
        }
    }

    private void initNodataMaskView(View view) {
        mNoDataMaskView = (NoDataMaskView) view.findViewById(R.id.fragment_wendao_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks matter only in retry state: they reload the page and restart loading with
                // a 10000L argument.
                if (mNoDataMaskView.isRetry()) {
                    mWebView.reload();
                    mNoDataMaskView.startLoading(10000L);
                }
            }
        });
        mNoDataMaskView.startLoading();
    }

    class WenDaoWebViewClient extends WVWebViewClient{
        public WenDaoWebViewClient(Context context) {
            super(context);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Uses the swipe layout and mask without null checks, so it relies on callbacks
            // arriving while the views exist.
            mSwipeRefreshLayout.setRefreshing(false);
            // A mask already in retry state keeps its error; only a normal load finishes it.
            if (!mNoDataMaskView.isRetry())
                mNoDataMaskView.finish();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Ends loading before showing the error with a null message.
            mNoDataMaskView.finish();
            mNoDataMaskView.showError(null);
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Only SSL_INVALID shows the retry message; the spinner is stopped for every SSL
            // error.
            if (SslError.SSL_INVALID == error.getPrimaryError()) {
                mNoDataMaskView.showError("亲，网络出错，请重试~");
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }


    }
    class WenDaoScrollListener implements TDWebView.OnScrollChangeListener{
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Any scroll counts as away from the top until onPageTop resets the flag.
            mSanScrollUp = true;
        }

        @Override
        public void onPageTop(int l, int t, int oldl, int oldt) {
            mSanScrollUp = false;
        }

        @Override
        public void onPageEnd(int l, int t, int oldl, int oldt) {
            mSanScrollUp = true;
        }
    }
}
