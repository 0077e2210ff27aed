/*
 * Exposes a platform JsPromptResult through the export JsPromptResult interface, forwarding
 * cancel, confirm and confirm with a text value to the wrapped object unchanged.
 */
package unnamed;

import com.uc.webview.export.JsPromptResult;

final class JsPromptResultWrapper implements JsPromptResult {
    private android.webkit.JsPromptResult result;

    JsPromptResultWrapper(android.webkit.JsPromptResult result) {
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

    @Override
    public final void confirm(String str) {
        this.result.confirm(str);
    }
}
