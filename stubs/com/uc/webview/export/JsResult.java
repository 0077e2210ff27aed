/* Stand-in for the UC web kernel's answer to a page's JavaScript dialog (not served by any registry). */
package com.uc.webview.export;

public interface JsResult {
    void cancel();

    void confirm();
}
