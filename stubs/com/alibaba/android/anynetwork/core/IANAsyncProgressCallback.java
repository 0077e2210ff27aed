/* Stand-in for AnyNetwork's progress callback (not served by any registry). The stand-in manager
 * sends each request in one piece, so it reports no progress steps. */
package com.alibaba.android.anynetwork.core;

public interface IANAsyncProgressCallback {
    void onProgress(long progress, long total);
}
