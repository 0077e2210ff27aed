package com.taobao.tdvideo.core.external.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state under the names the older code uses, on top of core.utils.NetWorkUtils.
 */
public class NetWorkUtils extends com.taobao.tdvideo.core.utils.NetWorkUtils {

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }

    /**
     * True when connected over a mobile (cellular) network.
     */
    public static boolean isMobileNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
