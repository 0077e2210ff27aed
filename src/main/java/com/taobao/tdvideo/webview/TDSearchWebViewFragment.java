/*
 * Shows a fixed web page under a "课程分类" title inside the app's own layout, with a no-data mask
 * that reports load errors and allows a retry. onCreateView lets the base class set up its web
 * view, installs a custom client and chrome client, and starts the load. It then moves the web
 * view into the inflated layout and wires the mask. The custom client drives the mask: a failed
 * load finishes it and shows the error state, a finished page finishes it unless the mask reports
 * retry state, and a tap in retry state reloads the page.
 */
package com.taobao.tdvideo.webview;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.ui.widget.NoDataMaskView;

public class TDSearchWebViewFragment extends WVWebViewFragment {
    /**
     * Set in initNodataMaskView; read by the web client callbacks and by the mask's click
     * listener.
     */
    private NoDataMaskView mNoDataMaskView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Called for its side effects only; the view it returns is discarded, and getWebView is
        // used right after.
        super.onCreateView(inflater, container, savedInstanceState);
        getWebView().setWebViewClient(new TDVideoWebClient(getActivity()));
        // Hides the web view's own error page if it is showing, because errors are shown through
        // the mask instead.
        hideErrorPage();
        setWebchormeClient(new WVWebChromeClient(getActivity()){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });
        getWebView().loadUrl("https://market.m.taobao.com/markets/daxue/wb-byxd-newtms-two");

        //获取我们自定义的view的视图
        View view = inflater.inflate(R.layout.fragment_news, null);
        FrameLayout layoutContainer = (FrameLayout) view.findViewById(R.id.browser_fragment_layout);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("课程分类");
        View it = getWebView();

        // Places the web view in the container under the title, so the fragment shows this layout
        // rather than the base class's view.
        layoutContainer.addView(it);
        // The client callbacks for the load started above use mNoDataMaskView, so it must be set
        // before they can run.
        initNodataMaskView(view);
        return view;
    }

    /***
     * 隐藏H5的Error页面
     */
    public void hideErrorPage(){
        // Only WVWebView exposes the UI model that holds the error view; any other web view type
        // is left as is.
        if(getWebView() instanceof WVWebView){
            WVWebView hybridWeb = (WVWebView)getWebView();
            if(hybridWeb.getWvUIModel().getErrorView().isShown()){
                hybridWeb.getWvUIModel().hideErrorPage();
            }
        }
    }


    /**
     * 跳转课程详情
     */
    public void onClickGotoDetail(String url) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showLeft",true);
        bundle.putString("title",getString(R.string.course_sort));

        // Builds an in-app hybrid-page URI with the target url placed unencoded as param1; the
        // resource locator maps this URI to an Intent.
        String url1="tdvideo://page.td/page/openHybrid?param1="+url;

        IResourceLocator idResourceLocator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
        LocateResult result = idResourceLocator.locateResource(url1, false, null);
        // If the locator cannot resolve the URI, nothing happens. The showLeft flag and the title
        // reach the opened screen only on success.
        if (result.success) {
            Intent intent = result.intent;
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    /**
     * Inner (non-static) class, so its callbacks can reach the fragment's mask view.
     */
    class TDVideoWebClient extends WVWebViewClient {

        public TDVideoWebClient(Context context) {
            super(context);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // While the mask is in retry state, a finished page leaves the mask untouched.
            if (!mNoDataMaskView.isRetry()) {
                mNoDataMaskView.finish();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Ends the loading state first, then switches the mask to its error display with a
            // null argument.
            mNoDataMaskView.finish();
            mNoDataMaskView.showError(null);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    private void initNodataMaskView(View view) {
        mNoDataMaskView = (NoDataMaskView) view.findViewById(R.id.fragment_home_news_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps do nothing unless the mask is in retry state; a retry reloads the current
                // page and starts the mask's loading state with a 10000 ms argument.
                if (mNoDataMaskView.isRetry()) {
                    getWebView().reload();
                    mNoDataMaskView.startLoading(10000L);
                }
            }
        });
        // Starts the mask in its finished state before any load event arrives.
        mNoDataMaskView.finish();
    }
}
