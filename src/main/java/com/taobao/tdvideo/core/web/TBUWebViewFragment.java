/*
 * Shows a WindVane UC web page as a child fragment under a header bar, with a bar that tracks
 * loading progress. instance adds a new fragment to an activity container and puts the URL in its
 * arguments under WVUCWebViewFragment.URL. onCreateView inflates the layout, and initViews hands
 * those same arguments to the child web fragment, attaches web and chrome clients and adds the
 * child. The chrome client shows and updates the bar as progress arrives, and the bar is hidden
 * when the page finishes or after a fade at 100. Activity results are passed on to the child so
 * web features waiting on them receive them.
 */
package com.taobao.tdvideo.core.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.extra.uc.WVUCWebViewFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.tdvideo.core.R;
import com.taobao.tdvideo.core.TDBaseFragment;
import com.uc.webview.export.WebView;

public class TBUWebViewFragment extends TDBaseFragment {

    private ImageView mLeftBackImg;
    private TextView mTitleTv;
    private ImageView mImgRight;
    private FrameLayout barHybrid;
    private WVUCWebViewFragment fragment;
    private ProgressBar webProgressBar;

    /**
     * Returns right after committing, before the transaction runs, so the returned fragment has no
     * views yet. commitAllowingStateLoss lets the add go through even after the activity saved its
     * state, at the cost of it not being restored.
     */
    public static TBUWebViewFragment instance(FragmentActivity fragmentActivity, int fragmentId, String prettyQuickResp) {
        FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
        TBUWebViewFragment tbWebViewFragment = new TBUWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(WVUCWebViewFragment.URL, prettyQuickResp);
        tbWebViewFragment.setArguments(bundle);
        transaction.add(fragmentId, tbWebViewFragment, "tbuwebviewfragment");
        transaction.commitAllowingStateLoss();
        return tbWebViewFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.tbu_web_view_fragment, container ,false);
        initViews(view);
        handleUrl();
        return view;
    }

    private void handleUrl(){
    }


    private void initViews(View view) {
        mLeftBackImg = (ImageView) view.findViewById(R.id.ab_left_back_img);
        mTitleTv = (TextView) view.findViewById(R.id.ab_title_tv);
        mImgRight = (ImageView) view.findViewById(R.id.img_right);
        barHybrid = (FrameLayout) view.findViewById(R.id.bar_hybrid);
        webProgressBar = (ProgressBar) view.findViewById(R.id.web_progress_bar);
        fragment = new WVUCWebViewFragment(getActivity());
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        fragment = new WVUCWebViewFragment(getActivity());
        // Only onPageFinished adds behaviour, hiding the bar; the other two overrides just pass
        // through.
        fragment.setWebViewClient(new WVUCWebViewClient(getActivity()){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                webProgressBar.setVisibility(View.GONE);
            }
        });
        fragment.setWebchormeClient(new WVUCWebChromeClient(getActivity()){
            @Override
            public void onProgressChanged(WebView webView, int pr) {
                super.onProgressChanged(webView, pr);
                // The bar is made visible on every progress update, so a later navigation shows it
                // again after it was hidden.
                webProgressBar.setVisibility(View.VISIBLE);
                webProgressBar.setProgress(pr);
                // At 100 the bar fades out over 500 ms; GONE is set when the animation ends,
                // because an alpha animation alone does not change the view's visibility and the
                // bar would reappear.
                if (pr == 100) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                    alphaAnimation.setDuration(500);
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            webProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    webProgressBar.startAnimation(alphaAnimation);
                }
            }

        });
        // Passes on the bundle carrying the URL so the child web fragment knows what to load.
        fragment.setArguments(getArguments());
        fragmentTransaction.add(R.id.browser_fragment_layout, fragment);
        fragmentTransaction.commit();
        WebView webView = fragment.getWebView();
        // The user agent is changed by literal substring replacement: "AliApp" becomes "testApp"
        // and the WindVane token is rewritten; if a token is missing, that replace does nothing.
        String userAgentString = webView.getSettings().getUserAgentString();
        userAgentString  = userAgentString.replace("AliApp" , "testApp");
        userAgentString  = userAgentString.replace("WindVane/6.4.0" , "WindVane/8.0.0");
        webView.getSettings().setUserAgentString(userAgentString);
        // Runs the pending child add now instead of later, so the web fragment is attached before
        // onCreateView returns.
        childFragmentManager.executePendingTransactions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The field is null until onCreateView has run, so results that arrive earlier go only to
        // the base class.
        if (fragment != null) {
            fragment.onActivityResult(requestCode ,resultCode ,data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
