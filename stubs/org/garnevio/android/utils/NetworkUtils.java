/* Stand-in for the connection library's network helper (not in the tree, not served by any
 * registry). getNetworkState gives {type name, subtype name} of the active connected network
 * ("WIFI"/"MOBILE", and e.g. "LTE" or ""), or null when none is connected. */
package org.garnevio.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean isConnectInternet(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static String[] getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return null;
        }
        String type = info.getTypeName() == null ? "" : info.getTypeName();
        String subtype = info.getSubtypeName() == null ? "" : info.getSubtypeName();
        return new String[] {type, subtype};
    }
}
