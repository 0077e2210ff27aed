/* Stand-in for the TOP SDK's NetworkUtils (not served by any registry): the name of the active network. */
package com.taobao.top.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetworkUtils {
    private NetworkUtils() {
    }

    /** "wifi", "mobile", ... or "none" when offline. */
    public static String getNetworkName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "none" : info.getTypeName();
    }
}
