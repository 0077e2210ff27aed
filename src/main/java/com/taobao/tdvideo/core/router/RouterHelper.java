package com.taobao.tdvideo.core.router;

import android.content.Context;

public class RouterHelper {

    /**
     * Until set, or after setHelper(null), calls are ignored and checks return false.
     */
    private static IRouterHelper helper;

    public static void setHelper(IRouterHelper routerHelper) {
        helper = routerHelper;
    }

    public static void openUrl(Context context, String url) {
        if (helper != null) {
            helper.openUrl(context, url);
        }
    }

    public static boolean openScheme(Context context, String schemeUrl) {
        if (helper != null) {
            return helper.openScheme(context, schemeUrl);
        }
        return false;
    }

    public static boolean canRouterScheme(String schemeUrl) {
        if (helper != null) {
            return helper.canRouterScheme(schemeUrl);
        }
        return false;
    }
}
