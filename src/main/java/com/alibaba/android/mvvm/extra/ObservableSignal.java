/*
 * Broadcasts a signal to registered callbacks, passing itself as the source. Both send methods are
 * synchronized, so sends on one signal run one at a time. The copy-on-write list lets a callback
 * add or remove callbacks during a send without breaking the loop.
 */
package com.alibaba.android.mvvm.extra;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObservableSignal implements Observable, Serializable {

    private List<OnCallback> mCallbacks = new CopyOnWriteArrayList<OnCallback>();

    synchronized public void sendSignal(Object... params) {
        if (mCallbacks != null) {
            for (OnCallback mCallback : mCallbacks) {
                mCallback.notify(this, params);
            }
        }
    }

    synchronized public void sendSignal() {
        if (mCallbacks != null) {
            for (OnCallback mCallback : mCallbacks) {
                // The no-argument form passes null, not an empty array.
                mCallback.notify(this, null);
            }
        }
    }

    @Override
    public void addCallback(OnCallback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void removeCallback(OnCallback callback) {
        mCallbacks.remove(callback);
    }
}
