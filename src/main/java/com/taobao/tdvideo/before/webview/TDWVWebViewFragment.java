/*
 * Shows a web page inside a pull-to-refresh layout. onCreateView inflates the layout, builds a
 * TDWebView into its frame, and wires up the refresh layout, a loading/error mask, and a client
 * that stops refreshing and updates the mask. A scroll listener keeps mSanScrollUp current, and
 * childScroll hands that flag to the refresh layout through OnCanScroll. initNodataMaskView must
 * run before page callbacks arrive, since the client uses the mask. onDestroyView detaches,
 * destroys and clears the web view.
 */
package com.taobao.tdvideo.before.webview;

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
import com.taobao.tdvideo.before.activity.TDSwipeRefreshLayout;
import com.taobao.tdvideo.before.activity.TDWebView;
import com.taobao.tdvideo.core.external.utils.Utils;
import com.taobao.tdvideo.core.ui.widget.NoDataMaskView;

public class TDWVWebViewFragment extends WVWebViewFragment implements SwipeRefreshLayout
        .OnRefreshListener, TDSwipeRefreshLayout.OnCanScroll {

    private NoDataMaskView mNoDataMaskView;

    private TDWebView mWebView;
    private TDSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True once the page has scrolled or reached its end, false after it returns to the top;
     * childScroll reports it.
     */
    private boolean mSanScrollUp = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call still runs so getWebView() returns a view. Its client is replaced
        // and any error page it shows is hidden, but the view this call returns is not placed in
        // the layout.
        super.onCreateView(inflater, container, savedInstanceState);
        getWebView().setWebViewClient(new FragmentWebViewClient(getActivity()));
        hideErrorPage();
        // Inflated without a parent; the fragment framework attaches the returned view.
        View v = inflater.inflate(R.layout.fragment_news, null);
        FrameLayout fl = (FrameLayout) v.findViewById(R.id.browser_fragment_layout);
        mSwipeRefreshLayout = (TDSwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setCanScroll(this);

        // This web view, not the superclass's, is the one shown, reloaded on refresh and destroyed
        // later.
        mWebView = new TDWebView(getContext());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.loadUrl("https://market.example/markets/daxue/tuwen-h5-home");
        mWebView.setOnScrollChangeListener(new ScrollStateListener());
        mWebView.setWebViewClient(new FragmentWebViewClient(getActivity()));
        // A wide viewport with overview mode fits the page width to the screen.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        String userAgent = mWebView.getSettings().getUserAgentString();
        // The app's version name is added as a tag after the default user agent string, so the
        // page can identify the client.
        mWebView.getSettings().setUserAgentString(userAgent + " AliApp(TBU/" + Utils.getAppVersionName
                (getContext()) + ") taobaodaxue");
        fl.addView(mWebView);

        // The mask is looked up in the inflated view and starts its loading state right away.
        initNodataMaskView(v);
        return v;
    }

    @Override
    public void onDestroyView() {
        // The view is removed from its parent before destroy, then the field is nulled so the
        // destroyed instance is not reused.
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }


    /*
      TDSwipeRefreshLayout.OnCanScroll 包括判断Scroll的状态
     */
    @Override
    public boolean childScroll() {
        // Returns false only after the listener reports the top of the page.
        return mSanScrollUp;
    }

    /*
      下拉刷新时重新加载页面
     */
    @Override
    public void onRefresh() {
        // Called on a pull gesture; the client's callbacks end the refreshing spinner.
        mWebView.reload();
    }


    public void hideErrorPage() {
        // Acts only when the superclass web view is a WVWebView whose error view is on screen.
        if (getWebView() instanceof WVWebView) {
            WVWebView wvWebView = (WVWebView) getWebView();
            if (wvWebView.getWvUIModel().getErrorView().isShown()) {
                wvWebView.getWvUIModel().hideErrorPage();
            }
        }
    }

    class FragmentWebViewClient extends WVWebViewClient {

        public FragmentWebViewClient(Context context) {
            super(context);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mSwipeRefreshLayout.setRefreshing(false);
            // A mask in its retry state is left alone, so an error shown for this load stays
            // visible.
            if (!mNoDataMaskView.isRetry()) {
                mNoDataMaskView.finish();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The loading state is ended before the error is shown; passing null to showError uses
            // the mask's own error text.
            mNoDataMaskView.finish();
            mNoDataMaskView.showError(null);

            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // The superclass handles the SSL error itself; the mask shows a message only for
            // SSL_INVALID, and the spinner stops in every case.
            if (SslError.SSL_INVALID == error.getPrimaryError()) {
                mNoDataMaskView.showError("亲，网络出错，请重试~");
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    private void initNodataMaskView(View root) {
        mNoDataMaskView = (NoDataMaskView) root.findViewById(R.id.fragment_home_news_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps act only in retry state: they reload the page and show loading again with a
                // 10 * 1000 ms (10 s) limit.
                if (mNoDataMaskView.isRetry()) {
                    mWebView.reload();
                    mNoDataMaskView.startLoading(10 * 1000L);
                }
            }
        });
        // The first load uses the mask's default loading call with no time limit passed.
        mNoDataMaskView.startLoading();
    }


    class ScrollStateListener implements TDWebView.OnScrollChangeListener {

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Any scroll counts as moved away from the top.
            mSanScrollUp = true;
        }

        @Override
        public void onPageEnd(int l, int t, int oldl, int oldt) {

            // Reaching the page end also counts as not at the top.
            mSanScrollUp = true;//最大
        }

        @Override
        public void onPageTop(int l, int t, int oldl, int oldt) {
            //滚动到了最上边
            mSanScrollUp = false;
        }
    }

}
