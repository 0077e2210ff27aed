/*
 * Wraps a platform SslErrorHandler by storing it in the mHandler field inherited from
 * SslErrorHandler.
 */
package unnamed;

import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.annotations.Interface;

@Interface
public final class SslErrorHandlerWrapper extends SslErrorHandler {
    public SslErrorHandlerWrapper(android.webkit.SslErrorHandler handler) {
        this.mHandler = handler;
    }
}
