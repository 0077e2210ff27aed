/* Stand-in for the WindVane SDK (not served by any registry): base class of a plugin that pages call by its registered name. */
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

public abstract class WVApiPlugin {

    /** The context of the web view that called the plugin (usually its activity). */
    protected Context mContext;
    /** The web view that called the plugin; null when called from Java without a page. */
    protected IWVWebView mWebView;

    public void initialize(Context context, IWVWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    /**
     * Runs one action. Returns false when the action is unknown; the bridge then reports
     * HY_NO_HANDLER to the caller.
     */
    public abstract boolean execute(String action, String params, WVCallBackContext callback);

    /** Called when the web view that owns this plugin is destroyed. */
    public void onDestroy() {
    }
}
