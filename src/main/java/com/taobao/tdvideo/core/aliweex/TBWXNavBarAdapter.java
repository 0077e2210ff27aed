/*
 * Connects Weex navigation-bar module calls to the TBWeexNavBarView held by a
 * PageWeexWrapperFragment, which is found by the tag "weex_fragment_tag" in the instance's
 * activity. Every handler that touches the bar first calls fetchNavBarView, which looks the
 * fragment up again and caches its bar in navBarView. The handler then works through that field.
 * Handlers return null both on success and when no fragment is found. Only setStyle reports a
 * WXError, when a colour string cannot be parsed. show and hide also pass the new state to the
 * fragment through setNavBarShowable.
 */
package com.taobao.tdvideo.core.aliweex;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import com.alibaba.aliweex.WXError;
import com.alibaba.aliweex.adapter.INavigationBarModuleAdapter;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tdvideo.core.TDBaseActivity;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.weex.WXSDKInstance;

public class TBWXNavBarAdapter extends INavigationBarModuleAdapter {

    /**
     * Written by fetchNavBarView only when a fragment is found, so after a failed lookup it keeps
     * the bar from the last successful one. Callers only use it after a non-null result.
     */
    private TBWeexNavBarView navBarView;

    @Override
    public WXError show(WXSDKInstance instance, JSONObject param) {
        LogUtils.error("TBWXNavBarAdapter", "show :" + param);
        TBWeexNavBarView barView = fetchNavBarView(instance);
        if (barView != null && navBarView != null) {
            navBarView.showBar();
            // After the bar is made visible, the fragment is told the bar is showable again,
            // matching the false passed by hide.
            applyNavBarShowable(instance, true);
        }
        return null;
    }

    private void applyNavBarShowable(WXSDKInstance instance, boolean status) {
        // The instance context must be a TDBaseActivity. Any other context makes this cast throw
        // ClassCastException before the fragment lookup happens.
        PageWeexWrapperFragment weexFragment = findWeexFragment((TDBaseActivity) instance.getContext());
        if (weexFragment != null) {
            weexFragment.setNavBarShowable(status);
        }
    }

    private TBWeexNavBarView fetchNavBarView(WXSDKInstance instance) {
        TBWeexNavBarView barView = null;
        PageWeexWrapperFragment weexFragment = findWeexFragment((TDBaseActivity) instance.getContext());
        if (weexFragment != null) {
            barView = weexFragment.getmTBWeexNavBarView();
            // Caches the bar so the calling handler can act on navBarView. This means the field
            // and the returned value are the same object whenever the result is non-null.
            navBarView = barView;
        }
        return barView;
    }

    @Override
    public WXError hide(WXSDKInstance instance, JSONObject param) {
        LogUtils.error("TBWXNavBarAdapter", "hide :" + param);
        TBWeexNavBarView barView = fetchNavBarView(instance);
        if (barView != null) {
            navBarView.hideBar();
            navBarView.setVisibility(View.GONE);
            // Records the hidden state on the fragment, so the fragment's own view of whether the
            // bar is showable follows this call.
            applyNavBarShowable(instance, false);
        }
        return null;
    }

    @Override
    public WXError setTitle(WXSDKInstance instance, JSONObject param) {
        LogUtils.error("TBWXNavBarAdapter", "setTitle :" + param);
        TBWeexNavBarView barView = fetchNavBarView(instance);
        if (barView != null) {
            // A missing key gives null from getString, which setTitle treats like an empty string.
            // Setting VISIBLE afterwards means a title update also re-shows a bar that hide made
            // GONE.
            navBarView.setTitle(param.getString("title"), param.getString("subtitle"), param.getString("icon"));
            navBarView.setVisibility(View.VISIBLE);
        }
        return null;
    }

    @Override
    public WXError setLeftItem(WXSDKInstance instance, JSONObject param, final OnItemClickListener listener) {
        LogUtils.error("TBWXNavBarAdapter", "setLeftItem :" + param);
        TBWeexNavBarView barView = fetchNavBarView(instance);
        if (barView != null) {
            // Weex's listener receives index 0 for a left-item tap.
            navBarView.setLeftItem(param.getString("title"), param.getString("icon"), new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onClick(0);
                    }
                }
            });
        }
        return null;
    }


    @Override
    public WXError setRightItem(WXSDKInstance instance, JSONObject param, final OnItemClickListener listener) {
        LogUtils.error("TBWXNavBarAdapter", "setRightItem :" + param);
        TBWeexNavBarView barView = fetchNavBarView(instance);
        if (barView != null) {
            // The right item also reports index 0, so the index alone does not tell a right tap
            // from a left one.
            navBarView.setRightItem(param.getString("title"), param.getString("icon"), new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onClick(0);
                    }
                }
            });
        }
        return null;
    }

    @Override
    public WXError setMoreItem(WXSDKInstance instance, JSONObject param, final OnItemClickListener listener) {
        LogUtils.error("TBWXNavBarAdapter", "setMoreItem :" + param);
        // Only logs. The listener is never stored, so no more-item tap is ever reported.
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(WXSDKInstance instance, Menu menu) {
        // Returning false adds no options menu for Weex pages.
        return false;
    }

    @Override
    public WXError setStyle(WXSDKInstance instance, JSONObject param) {
        // This local shadows the field, but fetchNavBarView still refreshes the field as a side
        // effect.
        TBWeexNavBarView navBarView = fetchNavBarView(instance);
        if (navBarView != null) {
            Log.e("TBWXNavBarAdapter", "setStyle :" + param);
            String fontColor = param.getString("color");
            String backgroundColor = param.getString("backgroundColor");
            // Stays 0 when the key is absent, because getIntValue then yields 0.
            int bottomWidth = 0;
            try {
                // A value that cannot be converted throws, and the catch leaves bottomWidth at 0,
                // which setStyle treats as leaving the bottom line unchanged.
                bottomWidth = param.getIntValue("borderBottomWidth");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The colour strings are passed on unchanged, and parsing happens inside the view's
            // setStyle.
            String borderBottomColor = param.getString("borderBottomColor");
            try {
                navBarView.setStyle(fontColor, backgroundColor, bottomWidth, borderBottomColor);
            } catch (IllegalArgumentException e) {
                // a colour that Color.parseColor cannot read
                return new WXError("WX_FAILED", e.getMessage());
            }
        }
        return null;
    }

    @Override
    public WXError hasMenu(WXSDKInstance instance, JSONObject param) {
        // Only logs and reports success, without changing the bar.
        LogUtils.error("TBWXNavBarAdapter", "hasMenu :" + param);
        return null;
    }


    //find  PageWeexWrapperFragment are there
    public PageWeexWrapperFragment findWeexFragment(FragmentActivity activity) {
        // Returns null when the activity has no fragment with this tag or the tagged fragment is
        // of another type. The instanceof test is already false for null, so the first check does
        // not change the outcome.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("weex_fragment_tag");
        if (fragment != null && (fragment instanceof PageWeexWrapperFragment)) {
            LogUtils.errorWithCaller("PageWeexWrapperFragment YES");
            PageWeexWrapperFragment weexFragment = (PageWeexWrapperFragment) fragment;
            return weexFragment;
        }
        return null;
    }
}
