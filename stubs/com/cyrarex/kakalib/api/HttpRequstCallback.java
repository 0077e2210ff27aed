/* Stand-in for the kaka scan SDK's request callback: told when a request starts, then given the
 * parsed answer or the failure (on the main thread). */
package com.cyrarex.kakalib.api;

public abstract class HttpRequstCallback {

    public void onHttpLoadingStarted() {
    }

    public abstract void onHttpRequestSuccess(Object result);

    public abstract void onHttpRequestFailed(Throwable error);
}
