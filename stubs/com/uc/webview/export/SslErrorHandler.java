/* Stand-in for the UC web kernel's SSL error handler (not served by any registry): passes the
   answer to the Android web view's handler it holds. */
package com.uc.webview.export;

public class SslErrorHandler {

    protected android.webkit.SslErrorHandler mHandler;

    protected SslErrorHandler() {
    }

    public SslErrorHandler(android.webkit.SslErrorHandler handler) {
        mHandler = handler;
    }

    /** Loads the page despite the certificate error. */
    public void proceed() {
        if (mHandler != null) {
            mHandler.proceed();
        }
    }

    /** Stops loading the page. */
    public void cancel() {
        if (mHandler != null) {
            mHandler.cancel();
        }
    }
}
