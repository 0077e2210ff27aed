/*
 * Shows a web page in a web-view fragment below a data-bound action bar, set up from the launching
 * intent's extras. onCreate records a start time, reads the URL, title and showLeft flag, sets the
 * action-bar title and visibility, then adds the fragment built by HybridHelper. onResume reports
 * the time from onCreate to the first resume once. Back presses step through the page's history
 * before leaving the activity.
 */
package com.taobao.tdvideo.ui.hybrid;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebViewFragment;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.tdvideo.core.windvane.HybridHelper;
import com.taobao.tdvideo.ui.ActionBarViewModel;
import com.taobao.tdvideo.ui.BaseActivity;
import com.taobao.tdvideo.ui.R;
import com.taobao.tdvideo.ui.databinding.FragmentWindvaneContainerBinding;

public class HybridActivity extends BaseActivity {

    FragmentWindvaneContainerBinding mDataBinding;
    HybridViewModel mViewModel;

    WVUCWebViewFragment mWvFragment;

    private long launchTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate so the measured launch time also covers base-class setup;
        // onResume turns it into a duration.
        launchTime = System.currentTimeMillis();

        super.onCreate(savedInstanceState);
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.fragment_windvane_container);
        mViewModel = new HybridViewModel(mDataBinding);
        mDataBinding.setViewModel(mViewModel);

        String title = null;
        String url = null;

        ActionBarViewModel actionBarViewModel = new ActionBarViewModel();
        actionBarViewModel.actionBarEventHandler = new ActionBarViewModel.ActionBarEventHandler() {
            @Override
            public void onClickLeftBack(View view) {
                onBackPressed();
            }
            @Override
            public void onClickRightSubTitle(View view) {}
        };

        // Precondition: the intent must carry extras with a URL, because both bundle and url are
        // dereferenced below without null checks.
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString(WVWebViewFragment.URL);
        // Uses "title" and falls back to "courseTitle" only when "title" has no value.
        title = bundle.getString("title", bundle.getString("courseTitle"));

        if("图文详情".equals(title))
		{
			title="详情";
		}
        // The order-page title only replaces a supplied title; with an empty title the default
        // string is used even for an order URL.
        if(!TextUtils.isEmpty(title)) {
            actionBarViewModel.title.set(title);
            if (url.contains("order.html")) {
                actionBarViewModel.title.set("订单页面");
            }
        }
        else{
            // 先使用默认标题
            actionBarViewModel.title.set(getResources().getString(R.string.actionbar_name_detail));
        }

        actionBarViewModel.showLeftTitle = bundle.getBoolean("showLeft");
        // Hides the whole action-bar layout when the URL contains a certain substring; otherwise
        // the bar keeps its default visibility.
        hideActionbar(url);

        mDataBinding.actionbarLayout.setViewModel(actionBarViewModel);

        mWvFragment = HybridHelper.createWVFragment(this, url, bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.browser_fragment_layout, mWvFragment).commitAllowingStateLoss();
    }

    private void hideActionbar(String url)
    {
        if(url.contains("alipay"))
        {
            mDataBinding.actionbarLayout.getRoot().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // H5加载时间的监控
        if (launchTime != 0) {
            launchTime = System.currentTimeMillis() - launchTime;
            AppMonitor.Stat.commit("Page_H5","launch_time",launchTime);
            launchTime = 0;
        }
    }

    @Override
    public void onBackPressed() {
        // Assumes the fragment's web view exists by the time back is pressed.
        if(mWvFragment.getWebView().canGoBack()){
            mWvFragment.getWebView().goBack();
        }else{
            super.onBackPressed();
        }
    }

}
