/*
 * Shows a fixed web page of courses inside a WindVane web view, covered by a NoDataMaskView that
 * tracks the page load. onCreateView lets the superclass create the web view, installs
 * PageWebViewClient and starts the load. It then moves the web view into its own layout and sets
 * up the mask. The client callbacks end or replace the mask's loading state, and a tap on the mask
 * in its retry state reloads the page. onClickGotoDetail opens a given URL as a hybrid page
 * through the resource locator service.
 */
package com.taobao.tdvideo.before.mycourse;

import android.content.Context;
import android.content.Intent;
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

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.ui.widget.NoDataMaskView;

public class TDWebFragment extends WVWebViewFragment {

    private NoDataMaskView mNoDataMaskView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The client is installed before loadUrl so that this load's callbacks reach
        // PageWebViewClient.
        getWebView().setWebViewClient(new PageWebViewClient(getActivity()));
        hideErrorPage();
        getWebView().loadUrl("https://market.example/my/course");
        // The layout is inflated without a parent; its top bar is hidden and the web view is
        // placed in browser_fragment_layout.
        View rootView = inflater.inflate(R.layout.fragment_search, null);
        FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.browser_fragment_layout);
        RelativeLayout topBar = (RelativeLayout) rootView.findViewById(R.id.fragment_home_news_actionbar);
        topBar.setVisibility(View.GONE);
        frameLayout.addView(getWebView());
        // The client callbacks dereference mNoDataMaskView, so this assignment has to stay within
        // onCreateView.
        initNodataMaskView(rootView);
        return rootView;
    }

    public void hideErrorPage() {
        // Only WVWebView exposes the UI model, and the error page is hidden only while its view is
        // showing.
        if (getWebView() instanceof WVWebView) {
            WVWebView webView = (WVWebView) getWebView();
            if (webView.getWvUIModel().getErrorView().isShown()) {
                webView.getWvUIModel().hideErrorPage();
            }
        }
    }
    public void onClickGotoDetail(String url){
        Bundle data=new Bundle();
        data.putBoolean("showLeft",true);
        data.putString("courseTitle",this.getString(R.string.news_detail));

        // The url is appended to the query as given, without encoding. showLeft and courseTitle
        // are added to whatever intent the locator returns, and if locating fails nothing is
        // opened.
        String uri = "tdvideo://page.td/page/openHybrid?param1="+url;
        LocateResult result = ((IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator")).locateResource(uri,false,null);
        if (result.success){
            Intent intent = result.intent;
            intent.putExtras(data);
            startActivity(intent);
        }
    }

    class PageWebViewClient extends WVWebViewClient {
        public PageWebViewClient(Context context) {
            super(context);
        }
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // A finish while the mask shows retry would clear an error already shown by
            // onReceivedError, so that error state is kept.
            if (!mNoDataMaskView.isRetry())
                mNoDataMaskView.finish();
        }
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            mNoDataMaskView.finish();
            // finish followed by showError leaves the mask in its retry state, which
            // onPageFinished then preserves.
            mNoDataMaskView.showError(null);
        }
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            // Only SSL_INVALID shows the message; for other SSL errors the mask is left as it was
            // once the superclass has handled them.
            if (SslError.SSL_INVALID == sslError.getPrimaryError()) {
                mNoDataMaskView.showError("亲，网络出错，请重试~");
            }
        }
    }



    private void initNodataMaskView(View view) {
        mNoDataMaskView = (NoDataMaskView) view.findViewById(R.id.fragment_home_news_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mNoDataMaskView.isRetry()) {
                    getWebView().reload();
                    mNoDataMaskView.startLoading(10 * 1000L);// retry time 10s
                }
            }
        });
        // The first load uses the no-argument startLoading, while a retry passes a timeout.
        mNoDataMaskView.startLoading();
    }
}
