/* Stand-in for the message-assistant library's missing class: when the network comes back and the
 * push channel is not registered, registers it again. The sticky broadcast sent at registration
 * time is ignored. */
package com.alibaba.android.msgassistant.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alibaba.android.msgassistant.log.AgooLog;
import com.alibaba.android.msgassistant.manager.IOperation;

public class NetConnetionReceiver extends BroadcastReceiver {
    private final IOperation mOperation;

    public NetConnetionReceiver(IOperation operation) {
        mOperation = operation;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || isInitialStickyBroadcast() || mOperation == null) {
            return;
        }
        if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            return;
        }
        if (!mOperation.isRegistered()) {
            AgooLog.d("agoo_dev", "network back, registering push channel again");
            mOperation.registerAgoo();
        }
    }
}
