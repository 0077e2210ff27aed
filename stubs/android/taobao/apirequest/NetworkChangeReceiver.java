/* Stand-in for the old Taobao SDK's request layer (not served by any registry): updates the request queues on connectivity changes */
package android.taobao.apirequest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkChangeReceiver extends BroadcastReceiver {

    final ApiRequestMgr owner;

    NetworkChangeReceiver(ApiRequestMgr owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.UpdateNetworkStatus();
    }
}
