/*
 * Platform WebMessageCallback subclass that holds the delegate it was constructed with, and its
 * onMessage body is empty.
 */
package unnamed;

import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

import com.uc.webview.export.internal.android.n;

public final class WebMessageCallbackWrapper extends WebMessagePort.WebMessageCallback {
    final n delegate;

    public WebMessageCallbackWrapper(n delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onMessage(WebMessagePort port, WebMessage message) {
    }
}
