/*
 * Hosts a web view that loads one fixed course page inside the search-fragment layout, with that
 * layout's top bar hidden and a NoDataMaskView over it that shows loading, done and error states.
 * onCreateView installs the inner client and starts the load, then wraps the web view in the
 * inflated layout and puts the mask into its loading state. The client's callbacks drive the mask:
 * a finished page ends loading unless the mask reports isRetry, and load errors or an invalid
 * certificate show an error. Tapping the mask in that state reloads the page. onClickGotoDetail
 * resolves a hybrid-page URI through the resource locator service and starts the matching
 * activity.
 */
package com.taobao.tdvideo.mycourse;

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
import com.taobao.tdvideo.ui.widget.NoDataMaskView;

public class TDWebFragment extends WVWebViewFragment {
	private NoDataMaskView mNoDataMaskView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Called first so the base fragment sets up the web view that getWebView returns before it
		// is configured and loaded below.
		super.onCreateView(inflater, container, savedInstanceState);
		
		// Installed before loadUrl so the callbacks of the first page load reach TDVideoWebClient
		// and so update the mask.
		getWebView().setWebViewClient(new TDVideoWebClient(getActivity()));
		hideErrorPage();
		getWebView().loadUrl("https://market.example/markets/daxue/my/course");
		
		View view = inflater.inflate(R.layout.fragment_search, null);
		FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.browser_fragment_layout);
		RelativeLayout topbar = (RelativeLayout) view.findViewById(R.id.fragment_home_news_actionbar);
		topbar.setVisibility(View.GONE);
		View webview = getWebView();
		// The web view is moved into this layout's frame, and the inflated layout, not the base
		// fragment's view, is returned as the fragment's view.
		frameLayout.addView(webview);
		initNodataMaskView(view);
		return view;
	}

	/**
	 * Acts only when the web view is a WVWebView, and hides the error page only if its error view
	 * is showing.
	 */
	public void hideErrorPage() {
		if (getWebView() instanceof WVWebView) {
			WVWebView wvWebView = (WVWebView) getWebView();
			if (wvWebView.getWvUIModel().getErrorView().isShown()) {
				// hide errorview,隐藏错误页
				wvWebView.getWvUIModel().hideErrorPage();
			}
		}
	}

    public void onClickGotoDetail(String url) {
        Bundle params = new Bundle();
        params.putBoolean("showLeft", true);
		params.putString("courseTitle", getString(R.string.news_detail));

		// The given url is appended as param1 without encoding; when the locator cannot resolve
		// the URI, nothing is started.
		String uri = "tdvideo://page.td/page/openHybrid?param1=" + url;
		IResourceLocator locator = (IResourceLocator) ServiceProxyFactory.getProxy().getService(
				"service_resource_locator");
		LocateResult result = locator.locateResource(uri, false, null);
		if (result.success) {
			Intent intent = result.intent;
			intent.putExtras(params);
			startActivity(intent);
		}
    }

	private void initNodataMaskView(View view) {
		mNoDataMaskView = (NoDataMaskView) view.findViewById(R.id.fragment_home_news_mask);

		mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap reloads only when the mask reports isRetry, so taps during loading or
				// after success do nothing.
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
		public void onPageFinished(WebView webView, String url) {
			super.onPageFinished(webView, url);
			// Android calls onPageFinished after a failed load too, so the finish is skipped while
			// the mask reports isRetry, which keeps the error showing.
			if (!mNoDataMaskView.isRetry()) {
				mNoDataMaskView.finish();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			mNoDataMaskView.finish();
			// A null message is passed here, while the SSL case below passes its own text.
			mNoDataMaskView.showError(null);
		}

		@Override
		public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(webView, handler, error);
			// Only SSL_INVALID shows the error; other SSL errors leave the mask unchanged, and
			// what is done with the handler is left to the superclass.
			if (SslError.SSL_INVALID == error.getPrimaryError()) {
				mNoDataMaskView.showError("亲，网络出错，请重试~");
			}
		}
	}
}
