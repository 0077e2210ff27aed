/* Stand-in for the UC web kernel's HTTP authentication handler (not served by any registry): passes
   the answer to the Android web view's handler it holds. */
package com.uc.webview.export;

public class HttpAuthHandler {

    protected android.webkit.HttpAuthHandler mHandler;

    public void proceed(String username, String password) {
        if (mHandler != null) {
            mHandler.proceed(username, password);
        }
    }

    public void cancel() {
        if (mHandler != null) {
            mHandler.cancel();
        }
    }
}
