/* Stand-in for the update SDK (not served by any registry): the kind of the active network. */
package com.alibaba.android.update;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkInfo {
    public enum NetWorkType {
        NETWORK_TYPE_NONE,
        NETWORK_TYPE_WIFI,
        NETWORK_TYPE_MOBILE
    }

    private NetworkInfo() {
    }

    public static NetWorkType getCurrentNetType(Context context) {
        if (context == null) {
            return NetWorkType.NETWORK_TYPE_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetWorkType.NETWORK_TYPE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetWorkType.NETWORK_TYPE_WIFI
                : NetWorkType.NETWORK_TYPE_MOBILE;
    }
}
