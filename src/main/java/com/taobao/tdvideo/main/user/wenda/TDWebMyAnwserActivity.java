/*
 * Shows one fixed web page of the user's answers inside a swipe-to-refresh layout, with a mask
 * view over it for loading and errors. onCreate builds the WebView in code, adds an app marker to
 * its User-Agent, loads the page and then starts the mask loading. The web client's callbacks stop
 * the refresh spinner and either finish the mask or switch it to an error. Pull-to-refresh and a
 * tap on a retrying mask both reload the same WebView. A scroll listener keeps one flag that the
 * swipe layout reads back through childScroll.
 */
package com.taobao.tdvideo.main.user.wenda;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.common.ui.activity.BaseActivity;
import com.taobao.tdvideo.common.ui.activity.TDSwipeRefreshLayout;
import com.taobao.tdvideo.common.ui.activity.TDWebView;
import com.taobao.tdvideo.ui.widget.NoDataMaskView;

/**
 * Description:我的回答
 */

public class TDWebMyAnwserActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, TDSwipeRefreshLayout.OnCanScroll{
    private TDWebView mWebView;
    private TDSwipeRefreshLayout mSwipeRefreshLayout;
    private NoDataMaskView mNoDataMaskView;
    /**
     * Set true on reaching the page end and on any scroll change, and set false only on reaching
     * the top; childScroll returns it unchanged.
     */
    private boolean mSanScrollUp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webmyanwser);

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FrameLayout webviewContainer = (FrameLayout) findViewById(R.id.activity_webmyanwser);

        mSwipeRefreshLayout = (TDSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // listen refresh event
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The activity answers childScroll for the layout, so the layout gets the WebView's scroll
        // flag.
        mSwipeRefreshLayout.setCanScroll(this);

        // Created in code, set to fill its parent, and added to the frame container only after its
        // listener and client are set.
        mWebView = new TDWebView(this);
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        //User-Agent
        WebSettings webSettings = mWebView.getSettings();
        String defaultAgent = webSettings.getUserAgentString();
        // Keeps the default agent and appends a suffix, so the page gets the normal browser string
        // plus the app marker.
        webSettings.setUserAgentString(defaultAgent+" AliApp(TBU/4.1.3) taobaodaxue");

        mWebView.loadUrl("https://market.m.taobao.com/markets/daxue/ask/my/answer?wh_ttid=phone");
        mWebView.setOnScrollChangeListener(new OnScrollChangeListenerImpl());
        mWebView.setWebViewClient(new TDVideoWebClient(this));
        webviewContainer.addView(mWebView);

        // The mask starts loading after the page load starts; onPageFinished or onReceivedError is
        // what ends it.
        initNodataMaskView();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initNodataMaskView(){
        mNoDataMaskView = (NoDataMaskView) findViewById(R.id.activity_webmyanwser_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless the mask is in retry state, so tapping during a normal
                // load is ignored.
                if( mNoDataMaskView.isRetry()){
                    mWebView.reload();
                    // Restarts the loading state with 10*1000L, which is 10000.
                    mNoDataMaskView.startLoading(10*1000L);
                }
            }
        });
        mNoDataMaskView.startLoading();
    }


    class TDVideoWebClient extends WVWebViewClient{

        public TDVideoWebClient(Context context) {
            super(context);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            mSwipeRefreshLayout.setRefreshing(false);
            // Skips finish while the mask reports isRetry, so a page finishing does not clear that
            // state.
            if(!mNoDataMaskView.isRetry()) {
                mNoDataMaskView.finish();
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            mNoDataMaskView.finish();
            mNoDataMaskView.showError(null);
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            // Only primary error code 5 shows the error mask with a fixed message; any other SSL
            // error only stops the spinner.
            if( 5 == sslError.getPrimaryError() ){
                mNoDataMaskView.showError("亲，网络出错，请重试~");
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onRefresh() {
        // The spinner started by the pull is cleared later, in onPageFinished or in one of the
        // error callbacks.
        mWebView.reload();
    }

    @Override
    public boolean childScroll() {
        return mSanScrollUp;
    }

    class OnScrollChangeListenerImpl implements TDWebView.OnScrollChangeListener{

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
            // Any scroll movement counts the same as reaching the page end.
            mSanScrollUp = true;
        }
    }



}
