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

    /**
     * Whether the installed helper opens this url as an app page (same as canRouterScheme).
     */
    public static boolean isRouteUrl(String url) {
        return canRouterScheme(url);
    }

    /**
     * Opens the url as an app page (same as openScheme).
     */
    public static boolean route(Context context, String url) {
        return openScheme(context, url);
    }

    /**
     * Opens the url in the web page screen (same as openUrl).
     */
    public static void openWeb(Context context, String url) {
        openUrl(context, url);
    }
}
