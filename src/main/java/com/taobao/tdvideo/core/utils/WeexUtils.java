package com.taobao.tdvideo.core.utils;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.taobao.tdvideo.core.aliweex.PageWeexWrapperFragment;

/**
 * Weex 页面相关判断。
 */
public class WeexUtils {

    /** The tag the weex wrapper fragment is added under (see WeexWrapperActivity). */
    private static final String WEEX_FRAGMENT_TAG = "weex_fragment_tag";

    private WeexUtils() {
    }

    /**
     * The activity's weex wrapper fragment, or null when it has none.
     */
    public static PageWeexWrapperFragment getPageWeexWrapperFragment(FragmentActivity activity) {
        if (activity == null) {
            return null;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(WEEX_FRAGMENT_TAG);
        return fragment instanceof PageWeexWrapperFragment ? (PageWeexWrapperFragment) fragment : null;
    }

    /**
     * A bundle url proper: its path names a .js file.
     */
    public static boolean isStandardBundleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return path != null && path.endsWith(".js");
    }

    /**
     * A page to open with weex: it carries a _wx_tpl bundle, asks for weex with wh_weex=true, or is
     * itself a bundle url.
     */
    public static boolean isWeexUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical()) {
            if (!TextUtils.isEmpty(uri.getQueryParameter("_wx_tpl"))) {
                return true;
            }
            if ("true".equalsIgnoreCase(uri.getQueryParameter("wh_weex"))) {
                return true;
            }
        }
        return isStandardBundleUrl(url);
    }
}
