/* Stand-in for AnyNetwork's async callback (not served by any registry). Called on an AnyNetwork
 * worker thread, not the main thread. */
package com.alibaba.android.anynetwork.core;

public interface IANAsyncCallback {
    void onCallback(ANResponse response);
}
