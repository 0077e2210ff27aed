/*
 * Wraps a platform HttpAuthHandler by storing it in the inherited mHandler field.
 */
package unnamed;

import com.uc.webview.export.HttpAuthHandler;

public final class HttpAuthHandlerWrapper extends HttpAuthHandler {
    public HttpAuthHandlerWrapper(android.webkit.HttpAuthHandler handler) {
        this.mHandler = handler;
    }
}
