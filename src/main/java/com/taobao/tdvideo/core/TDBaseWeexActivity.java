package com.taobao.tdvideo.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.taobao.tdvideo.core.aliweex.PageWeexWrapperFragment;

/**
 * Base of the screens that show one Weex page. The subclass names the page's bundle url and
 * whether the navigation bar shows; the page lives in a PageWeexWrapperFragment kept under the tag
 * "weex_fragment_tag", which is where WeexUtils and the navigation bar adapter look for it.
 */
public abstract class TDBaseWeexActivity extends TDBaseActivity {

    private static final String WEEX_FRAGMENT_TAG = "weex_fragment_tag";

    /**
     * Whether the page's navigation bar is shown.
     */
    public abstract boolean getNavBarShowable();

    /**
     * The jsbundle url of the page.
     */
    public abstract String getJSBundleUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weex_wrapper);
        // After a restore the fragment manager brings the wrapper back by itself.
        if (getSupportFragmentManager().findFragmentByTag(WEEX_FRAGMENT_TAG) == null) {
            Bundle bundle = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            bundle.putString("original_target_url", getJSBundleUrl());
            bundle.putString("hidenavbar", String.valueOf(!getNavBarShowable()));
            getSupportFragmentManager().beginTransaction().replace(R.id.weex_fragment_container,
                    PageWeexWrapperFragment.newInstance(bundle), WEEX_FRAGMENT_TAG).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // The page gets the back press first; only when it does not take it is the screen left.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(WEEX_FRAGMENT_TAG);
        if (fragment instanceof PageWeexWrapperFragment) {
            TBUWeexFragment weexFragment = ((PageWeexWrapperFragment) fragment).getWeexPageFragment();
            if (weexFragment != null && weexFragment.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
