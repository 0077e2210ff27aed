/* Stand-in for the connection library's listener (not in the tree, not served by any registry):
 * told the network type and its detail when they change, as NetworkUtils.getNetworkState gives
 * them. */
package org.garnevio.android.library.connection;

import android.content.Context;

public interface OnConnectionChangeListener {
    void onConnectionChange(Context context, String networkType, String networkDetail);
}
