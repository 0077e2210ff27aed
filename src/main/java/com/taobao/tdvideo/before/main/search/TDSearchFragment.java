/*
 * Web fragment that shows course search results for a keyword. setKeyWord appends the encoded
 * keyword to url as a search query parameter. onCreateView then installs SearchWebViewClient,
 * loads that url and places the web view in the fragment_search layout. A NoDataMaskView covers
 * the page while it loads. The client ends the mask when a page finishes and switches it to an
 * error state on a load error, and tapping the mask in its retry state reloads the page.
 * onClickGotoDetail opens a course page through the resource-locator service.
 */
package com.taobao.tdvideo.before.main.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.TextView;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.ui.widget.NoDataMaskView;

public class TDSearchFragment extends WVWebViewFragment {
    /**
     * Base search URL; setKeyWord changes it, and onCreateView loads whatever value it holds at
     * that moment.
     */
    String url = "https://market.shop.example/markets/daxue/search/list";

    private NoDataMaskView mNoDataMaskView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super call sets up the web view that getWebView returns below; the client is
        // replaced before any load so its callbacks can drive the mask.
        super.onCreateView(inflater, container, savedInstanceState);

        getWebView().setWebViewClient(new SearchWebViewClient(getActivity()));
        hideErrorPage();

        View rootView = inflater.inflate(R.layout.fragment_search, null);
        FrameLayout flContainer = (FrameLayout) rootView.findViewById(R.id.browser_fragment_layout);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.title);
        tvTitle.setText("课程分类");
        RelativeLayout actionBar = (RelativeLayout) rootView.findViewById(R.id.fragment_home_news_actionbar);
        // The action bar in the shared layout is hidden here, whereas TDSearchHomeFragment leaves
        // it visible.
        actionBar.setVisibility(View.GONE);

        getWebView().loadUrl(url);

        // The web view goes inside the inflated container, so the returned root holds both the
        // page and the mask.
        flContainer.addView(getWebView());

        initNodataMaskView(rootView);

        return rootView;
    }

    public void setKeyWord(String keyword) {
        // Uri.encode encodes the keyword, which is appended with ? or & depending on whether url
        // already has a query. For example, "java basics" on the base URL gives
        // ...list?search=java%20basics. Each call appends another parameter, and a call only has
        // an effect when it is made before onCreateView.
        keyword = Uri.encode(keyword);
        if (url.indexOf("?") > 0) {
            // 在 url 后面增加 & 符号
            url += "&search=" + keyword;
        } else {
            // 在 url 后面增加 ? 号
            url += "?search=" + keyword;
        }
    }

    public void hideErrorPage() {
        // Only a WVWebView carries the UI model with the error view; any other web view type is
        // left as it is.
        if(getWebView() instanceof WVWebView) {
            WVWebView webView = (WVWebView)getWebView();
            if(webView.getWvUIModel().getErrorView().isShown()){
                webView.getWvUIModel().hideErrorPage();
            }
        }
    }

    /**
     * Builds an openHybrid link with courseId as param1 and asks the resource locator for a
     * matching intent, then adds the showLeft and courseTitle extras. When the locator reports no
     * success, no activity is started.
     */
    public void onClickGotoDetail(String courseId) {
        Bundle data = new Bundle();
        data.putBoolean("showLeft", true);
        data.putString("courseTitle", getString(R.string.course_sort));

        String url =  "tdvideo://page.td/page/openHybrid?param1=" + courseId;
        IResourceLocator resourceLocator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
        LocateResult locateResult = resourceLocator.locateResource(url, false, null);
        if (locateResult.success) {
            Intent intent = locateResult.intent;
            intent.putExtras(data);
            startActivity(intent);
        }
    }

    private void initNodataMaskView(View rootView) {
        mNoDataMaskView = (NoDataMaskView) rootView.findViewById(R.id.fragment_home_news_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps act only in the retry state, so taps during a normal load are ignored; a
                // retry reloads and restarts loading with the 10000L argument.
                if (mNoDataMaskView.isRetry()) {
                    getWebView().reload();
                    mNoDataMaskView.startLoading(10000L);
                }
            }
        });
        // Shows the loading state at once, because the page load already began earlier in
        // onCreateView.
        mNoDataMaskView.startLoading();
    }

    class SearchWebViewClient extends WVWebViewClient {

        public SearchWebViewClient(Context context) {
            super(context);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The mask is ended only when it is not in the retry state, so a mask in that state
            // stays visible after the page ends.
            if (!mNoDataMaskView.isRetry()) {
                mNoDataMaskView.finish();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The loading state is ended before the error state is shown; null is passed as the
            // message.
            mNoDataMaskView.finish();
            mNoDataMaskView.showError(null);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(webView, handler, error);
        }
    }
}
