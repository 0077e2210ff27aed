/*
 * Exposes a platform JsResult through the export JsResult interface, forwarding cancel and confirm
 * directly to the wrapped object.
 */
package unnamed;

import com.uc.webview.export.JsResult;

final class JsResultWrapper implements JsResult {
    private android.webkit.JsResult result;

    JsResultWrapper(android.webkit.JsResult result) {
        this.result = result;
    }

    @Override
    public final void cancel() {
        this.result.cancel();
    }

    @Override
    public final void confirm() {
        this.result.confirm();
    }
}
