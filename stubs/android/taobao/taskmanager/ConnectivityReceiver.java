/* Stand-in for a helper class of the old Taobao SDK's TaskManager (not served by any registry): tracks connectivity for MUST_NETWORK tasks and replans when the network comes back */
package android.taobao.taskmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class ConnectivityReceiver extends BroadcastReceiver {

    final TaskManager manager;
    volatile boolean connected = true;

    ConnectivityReceiver(TaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean now = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            now = info != null && info.isConnected();
        } catch (Exception ignored) {
            now = false;
        }
        boolean was = connected;
        connected = now;
        if (now && !was) {
            manager.requestSchedule();
        }
    }
}
