/*
 * Shows course search results in a WindVane web view placed inside a custom layout with a loading
 * mask. The activity sets a keyword first, and it is appended to the search URL. onCreateView then
 * installs its own web client, loads that URL and starts the mask. The client clears the mask when
 * a page finishes and switches it to an error state on a load error; tapping the mask in that
 * state reloads the page. Detail pages open as hybrid pages through the resource locator.
 */
package com.taobao.tdvideo.main.search;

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
import com.taobao.tdvideo.ui.widget.NoDataMaskView;

public class TDSearchFragment extends WVWebViewFragment {
    private NoDataMaskView mNoDataMaskView;
    String url = "https://market.portal.example/markets/daxue/search/list";

    public TDSearchFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // The base class creates the web view. The rest of this method moves it into this
        // fragment's own layout and returns that layout instead of the base view.
        super.onCreateView(inflater, container, savedInstanceState);
        getWebView().setWebViewClient(new TDVideoWebClient(getActivity()));
        hideErrorPage();
        rootView = inflater.inflate(R.layout.fragment_search, null);
        FrameLayout webviewContainer = (FrameLayout) rootView.findViewById(R.id.browser_fragment_layout);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText("课程分类");
        RelativeLayout actionbar = (RelativeLayout) rootView.findViewById(R.id.fragment_home_news_actionbar);
        actionbar.setVisibility(View.GONE);
        getWebView().loadUrl(url);
        View webview = getWebView();
        webviewContainer.addView(webview);

        initNodataMaskView(rootView);
        return rootView;
    }

    /**
     * Each call appends one more search parameter. It uses '&' if the URL already has a '?' after
     * its first character, and '?' otherwise. For example, "java web" is encoded as java%20web and
     * gives .../search/list?search=java%20web on the first call. A call affects only loads that
     * happen after it.
     */
    public void setKeyWord(String keyWord){
        keyWord = Uri.encode(keyWord);
        if(url.indexOf("?") > 0){
            url += "&search=" + keyWord;
        } else {
            url += "?search=" + keyWord;
        }
    }

    /**
     * The error page is hidden only when the web view is a WVWebView and its error view is
     * currently shown.
     */
    public void hideErrorPage() {
        if (getWebView() instanceof WVWebView) {
            WVWebView wvWebView = (WVWebView) getWebView();
            if(wvWebView.getWvUIModel().getErrorView().isShown()){
                wvWebView.getWvUIModel().hideErrorPage();
            }
        }
    }

    /**
     * Wraps courseUrl, unencoded, as param1 of a hybrid-page route and lets the resource locator
     * resolve it to an intent. The intent carries showLeft and the course_sort string as
     * courseTitle. If resolution fails, nothing opens.
     */
    public void onClickGotoDetail(final String courseUrl){
        Bundle bundle = new Bundle();
        bundle.putBoolean("showLeft", true);
        bundle.putString("courseTitle", getString(R.string.course_sort));
        String pageurl = "tdvideo://page.td/page/openHybrid?param1=" + courseUrl;
        IResourceLocator locator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
        LocateResult lr = locator.locateResource(pageurl, false, null);
        if (lr.success) {
            Intent intent = lr.intent;
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void initNodataMaskView(View content) {
        mNoDataMaskView = (NoDataMaskView) content.findViewById(R.id.fragment_home_news_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap acts only while the mask reports the retry state; it reloads the page and
                // puts the mask back into loading.
                if (mNoDataMaskView.isRetry()) {
                    getWebView().reload();
                    mNoDataMaskView.startLoading(10000L);
                }
            }
        });
        mNoDataMaskView.startLoading();
    }

    class TDVideoWebClient extends WVWebViewClient {

        public TDVideoWebClient(Context context) {
            super(context);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A finished page clears the mask unless the mask is in the retry state, so an error
            // state set by onReceivedError stays on screen.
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
        public void onReceivedSslError(WebView webView, SslErrorHandler errorHandler, SslError error) {
            // SSL errors are left entirely to the WindVane base client, and the mask is not
            // changed.
            super.onReceivedSslError(webView, errorHandler, error);
        }
    }
}
