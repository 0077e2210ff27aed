/*
 * Keeps the current network state as a pair of strings and tells registered listeners about it.
 * init reads the current state and notifies every listener whether or not it changed. onReceive
 * runs for each broadcast and notifies only when the device has an internet connection and the
 * pair differs from the last one seen, then stores the new pair. Listeners are held in a Vector
 * with no duplicates.
 */
package org.garnevio.android.library.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Vector;

import org.garnevio.android.utils.NetworkUtils;

/**
 * 监听网络变化的广播接收器
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    private Vector listeners = new Vector();
    /**
     * Holds the last pair sent to listeners; it stays null until init or the first change, so the
     * first broadcast with a state always notifies.
     */
    private String[] lastNetworkState = null;

    /**
     * 链式调用，添加网络连接变化监听器
     */
    public ConnectionChangeReceiver addListener(OnConnectionChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    /**
     * 获取当前网络状态并通知所有监听器
     */
    public void init(Context context) {
        if (context != null) {
            lastNetworkState = NetworkUtils.getNetworkState(context);
            if (lastNetworkState != null) {
                for (Object obj : listeners) {
                    OnConnectionChangeListener listener = (OnConnectionChangeListener) obj;
                    listener.onConnectionChange(context, lastNetworkState[0], lastNetworkState[1]);
                }
            }
        }
    }

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        try {
            if (context != null && NetworkUtils.isConnectInternet(context)) {
                String[] networkState = NetworkUtils.getNetworkState(context);
                // A change in either string counts: a stored pair {a,b} and a new pair {a,c} fire
                // the listeners, while {a,b} again is skipped.
                if (networkState != null && (lastNetworkState == null || !(lastNetworkState[0].equals(networkState[0]) && lastNetworkState[1].equals(networkState[1])))) {
                    for (Object obj : listeners) {
                        OnConnectionChangeListener listener = (OnConnectionChangeListener) obj;
                        listener.onConnectionChange(context, networkState[0], networkState[1]);
                    }
                    // Stored only after notifying, so later broadcasts with the same pair are
                    // ignored.
                    lastNetworkState = networkState;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 移除网络监听器
     */
    public void removeListener(OnConnectionChangeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
