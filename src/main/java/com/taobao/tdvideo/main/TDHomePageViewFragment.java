/*
 * Shows a remote page in a TDWebView built in code and placed in the inflated layout's frame, with
 * camera and search buttons and a NoDataMaskView overlay. Pull-to-refresh reloads the web view,
 * and TDVideoWebClient stops the spinner and finishes the mask or switches it to an error state
 * when a load ends. Scroll callbacks from the web view set mSanScrollUp, which the refresh layout
 * reads through childScroll. The camera button goes through a runtime permission request whose
 * grant callback starts CameraActivity, and onDestroyView detaches and destroys the web view.
 */
package com.taobao.tdvideo.main;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.ImageButton;
import android.widget.ImageView;

import com.taobao.tdvideo.PermissionUtils;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.common.ui.activity.TDSwipeRefreshLayout;
import com.taobao.tdvideo.common.ui.activity.TDWebView;
import com.taobao.tdvideo.ma.CameraActivity;
import com.taobao.tdvideo.main.search.CourseSearchActivity;
import com.taobao.tdvideo.ui.widget.NoDataMaskView;

public class TDHomePageViewFragment extends WVWebViewFragment implements
        SwipeRefreshLayout.OnRefreshListener, TDSwipeRefreshLayout.OnCanScroll {
    private TDWebView mWebView;
    private TDSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Returned by childScroll. It becomes false only when the web view reports the top of the
     * page, and true on reaching the end or on any other scroll.
     */
    private boolean mSanScrollUp = false;
    private NoDataMaskView mNoDataMaskView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Super builds the base WindVane web view, which gets its own client here and has its
        // error page hidden, but the view returned below is the inflated layout.
        super.onCreateView(inflater,container,savedInstanceState);
        getWebView().setWebViewClient(new TDVideoWebClient(getActivity()));
        hideErrorPage();
        // Inflated with no parent, so the view is returned unattached and the fragment framework
        // attaches it.
        View v = inflater.inflate(R.layout.fragment_home_webview, null);
        FrameLayout frameLayout = (FrameLayout) v.findViewById(R.id.browser_fragment_layout);
        mSwipeRefreshLayout = (TDSwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setCanScroll(this);

        ImageButton btnCamera = (ImageButton) v.findViewById(R.id.btn_camera);
        ImageView btnSearch = (ImageView) v.findViewById(R.id.btn_search);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 4 must match the case handled in mPermissionGrant, which is the
                // only place CameraActivity is started.
                PermissionUtils.requestPermission(getActivity(), 4, mPermissionGrant);
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), CourseSearchActivity.class));
            }
        });

        mWebView = new TDWebView(getContext());
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.loadUrl("https://market.example/markets/daxue/h5/index");
        mWebView.setOnScrollChangeListener(new OnScrollChangeListenerImpl());
        mWebView.setWebViewClient(new TDVideoWebClient(getActivity()));

        frameLayout.addView(mWebView);

        // The mask must be set up before any TDVideoWebClient callback runs, because those
        // callbacks use mNoDataMaskView without a null check.
        initNodataMaskView(v);

        return v;
    }

    /**
     * Keeps mSanScrollUp in step with the web view's scroll position so the refresh gesture can
     * tell whether the page sits at its top.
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
        mWebView.reload();
    }

    @Override
    public void onDestroyView() {
        // The web view is taken out of its parent before destroy(), and the superclass teardown
        // runs last.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
        }
        super.onDestroyView();
    }



    /**
     * Connects page-load results to the refresh spinner and the mask. Every callback shown stops
     * refreshing, so a pull never leaves the spinner running.
     */
    class TDVideoWebClient extends WVWebViewClient {

        public TDVideoWebClient(Context context) {
            super(context);
        }
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            mSwipeRefreshLayout.setRefreshing(false);

            // The mask is finished only when it is not in retry state, so an error shown by
            // onReceivedError stays up even if a finish callback follows the failed load.
            if(!mNoDataMaskView.isRetry()){
                mNoDataMaskView.finish();
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Loading is ended first, then the error state is shown with a null message.
            mNoDataMaskView.finish();
            mNoDataMaskView.showError(null);
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Only the SSL_INVALID kind puts a message on the mask. Other SSL error kinds only
            // stop the spinner.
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
        // The instanceof check guards the cast. If the base view is not a WVWebView, nothing is
        // hidden.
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
        mNoDataMaskView = (NoDataMaskView) view.findViewById(R.id.fragment_home_news_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNoDataMaskView.isRetry()) {
                    mWebView.reload();
                    // Taps act only in retry state: the page reloads and the mask restarts loading
                    // with a 10000L argument, unlike the no-argument call made at creation.
                    mNoDataMaskView.startLoading(10000L);
                }
            }
        });
        mNoDataMaskView.startLoading();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.requestPermissionsResult(getActivity(), requestCode, permissions, grantResults, mPermissionGrant);
    }

    /**
     * Only request code 4 is handled. A grant for any other code does nothing.
     */
    PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 4:
                    getActivity().startActivity(new Intent(getActivity(), CameraActivity.class));
                    break;
            }
        }
    };
}
