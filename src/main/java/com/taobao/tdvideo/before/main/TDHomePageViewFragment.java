/*
 * Shows a home web page in a custom TDWebView inside a pull-to-refresh layout, with a loading mask
 * over it and buttons for search and scanning. onCreateView builds the views, loads the page and
 * connects the listeners. The nested web client then stops the refresh spinner and ends or fails
 * the mask from page-load callbacks. The scroll listener keeps mSanScrollUp current, and
 * childScroll hands it back to the refresh layout. onDestroyView detaches and destroys the web
 * view before the injected views are cleared.
 */
package com.taobao.tdvideo.before.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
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

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.hujiang.permissiondispatcher.NeedPermission;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.PermissionUtils;
import com.taobao.tdvideo.before.activity.TDSwipeRefreshLayout;
import com.taobao.tdvideo.before.activity.TDWebView;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.external.utils.Utils;
import com.taobao.tdvideo.core.orange.OrangeManager;
import com.taobao.tdvideo.core.router.RouterHelper;
import com.taobao.tdvideo.core.ui.widget.NoDataMaskView;
import com.taobao.tdvideo.ma.CameraActivity;

/**
 * Serves as both the refresh layout's refresh listener and its scroll check, so pull gestures and
 * scroll state both route back into this fragment.
 */
public class TDHomePageViewFragment extends WVWebViewFragment implements SwipeRefreshLayout.OnRefreshListener, TDSwipeRefreshLayout.OnCanScroll {

    @InjectView(R.id.browser_fragment_layout)
    FrameLayout webviewContainer;
    @InjectView(R.id.swipe_refresh)
    TDSwipeRefreshLayout mSwipeRefreshLayout;
    private NoDataMaskView mNoDataMaskView;

    private TDWebView mWebView;
    /**
     * True once the page has scrolled or reached its end, false after it returns to the top; it
     * starts false, so a new page counts as being at the top.
     */
    private boolean mSanScrollUp = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The parent class creates its own web view in super.onCreateView; giving it the same
        // client lets its load callbacks drive the shared spinner and mask too.
        getWebView().setWebViewClient(new HomePageWebViewClient(getActivity()));
        hideErrorPage();

        // The returned view is this fragment's own layout, not the parent's web view.
        View view = inflater.inflate(R.layout.fragment_home_webview, null);
        ButterKnife.inject(this, view);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setCanScroll(this);

        // The page is shown in this separately created view, which is stretched to fill the
        // injected container.
        mWebView = new TDWebView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mWebView.setLayoutParams(params);
        mWebView.loadUrl("https://market.m.taobao.com/markets/daxue/h5/index");
        mWebView.setOnScrollChangeListener(new HomePageScrollListener());
        mWebView.setWebViewClient(new HomePageWebViewClient(getActivity()));
        // Wide viewport with overview mode lets the page's viewport settings apply and zooms out
        // to fit the content width.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        String userAgentStr = mWebView.getSettings().getUserAgentString();
        // Appends the app's version name and an app marker to the default agent string, so
        // requests carry the app's identity and version.
        mWebView.getSettings().setUserAgentString(userAgentStr + " AliApp(TBU/" + Utils.getAppVersionName(getContext()) + ") taobaodaxue");
        webviewContainer.addView(mWebView);

        // Must run after inflation, because the mask is looked up in the inflated view; it also
        // starts the mask's loading state.
        initNodataMaskView(view);

        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onRefresh() {
        // Only reloads; the spinner is turned off later by the web client when the load finishes
        // or fails.
        mWebView.reload();
    }

    @Override
    public boolean childScroll() {
        // The refresh layout reads this flag to learn whether the page has moved away from its
        // top.
        return mSanScrollUp;
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // Removes the view from its container before destroying it, so the layout never holds
            // a destroyed child.
            webviewContainer.removeView(mWebView);
            mWebView.destroy();
        }
        super.onDestroyView();
        // Clears the injected view fields after the views are torn down.
        ButterKnife.reset(this);
    }

    /**
     * Each button logs its analytics event before it acts.
     */
    @OnClick({R.id.btn_search, R.id.btn_camera})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.SHOUYE_SEARCH);
                // Opens search through a scheme URL from OrangeManager, not by starting an
                // activity directly.
                RouterHelper.openScheme(getActivity(), OrangeManager.getWeexSearchUrl(null));
                break;
            case R.id.btn_camera:
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.SAO_MA);
                // Goes through the method that carries the camera permission annotation rather
                // than starting the activity here.
                gotoQrScanActivity();
                break;
        }
    }

    /**
     * Does nothing unless the parent's web view is a WVWebView whose error view is currently
     * shown.
     */
    public void hideErrorPage() {
        if (getWebView() instanceof WVWebView) {
            WVWebView wvWebView = (WVWebView) getWebView();
            if (wvWebView.getWvUIModel().getErrorView().isShown())
                wvWebView.getWvUIModel().hideErrorPage();
        }
    }

    /**
     * The mask's click listener acts only in retry state: it reloads the page and restarts loading
     * with a 10000L argument.
     */
    private void initNodataMaskView(View view) {
        mNoDataMaskView = (NoDataMaskView) view.findViewById(R.id.fragment_home_news_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNoDataMaskView.isRetry()) {
                    mWebView.reload();
                    mNoDataMaskView.startLoading(10000L);
                }
            }
        });
        // The mask stays in its loading state until the web client ends or fails the load.
        mNoDataMaskView.startLoading();
    }

    /**
     * 跳转到扫一扫
     */
    @NeedPermission(permissions = {Manifest.permission.CAMERA})
    private void gotoQrScanActivity() {
        // Started from the hosting activity, not from the fragment.
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Attached to both the parent's web view and mWebView, so its callbacks can come from either
     * one.
     */
    class HomePageWebViewClient extends WVWebViewClient {
        public HomePageWebViewClient(Context context) {
            super(context);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The null check covers callbacks that arrive after ButterKnife.reset has cleared the
            // injected field.
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // A load that already left the mask in retry state keeps the error showing; only a
            // normal load finishes the mask.
            if (!mNoDataMaskView.isRetry())
                mNoDataMaskView.finish();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mNoDataMaskView != null) {
                mNoDataMaskView.finish();
                // Ends the loading state first, then switches the mask to show an error with a
                // null message.
                mNoDataMaskView.showError(null);
            }
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Only SSL_INVALID puts a message on the mask; every SSL error still stops the spinner
            // below.
            if (SslError.SSL_INVALID == error.getPrimaryError()) {
                mNoDataMaskView.showError("亲，网络出错，请重试~");
            }
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Handles a permission result: request code 4 opens the scanning activity, and any other code
     * is ignored.
     */
    PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 4:
                    Intent intent = new Intent(getActivity(), CameraActivity.class);
                    getActivity().startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Keeps mSanScrollUp in step with the scroll position that TDWebView reports.
     */
    class HomePageScrollListener implements TDWebView.OnScrollChangeListener {
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Any scroll counts as away from the top until onPageTop clears the flag.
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
