/* Stand-in for the UC web kernel's answer to a page's JavaScript prompt (not served by any registry). */
package com.uc.webview.export;

public interface JsPromptResult extends JsResult {
    void confirm(String result);
}
