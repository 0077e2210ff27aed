/* Stand-in for the WindVane SDK (not served by any registry): what plugins and URL handlers may do with the web view
   that called them. */
package android.taobao.windvane.webview;

import android.content.Context;

public interface IWVWebView {

    Context getContext();

    /** Runs script in the current page (on the main thread). */
    void evaluateJavascript(String script);

    /** Loads the current page again. */
    void refresh();
}
