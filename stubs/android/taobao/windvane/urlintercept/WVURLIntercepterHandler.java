/* Stand-in for the WindVane SDK (not served by any registry): the app's handler for navigations in a web view. */
package android.taobao.windvane.urlintercept;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

public interface WVURLIntercepterHandler {

    /** Returns true when the URL was handled here, so the web view does not load it. */
    boolean doURLIntercept(Context context, IWVWebView webView, String url, WVURLInterceptData.URLInfo urlInfo);
}
