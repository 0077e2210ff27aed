/* Stand-in for the WindVane SDK (not served by any registry): holds the URL intercepter and the app's URL handler that
   WVWebViewClient asks about every navigation. */
package android.taobao.windvane.urlintercept;

import android.content.Context;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.IWVWebView;

public class WVURLInterceptService {

    private static volatile WVURLIntercepterDefault sIntercepter;
    private static volatile WVURLIntercepterHandler sHandler;

    public static void registerWVURLIntercepter(WVURLIntercepterDefault intercepter) {
        sIntercepter = intercepter;
    }

    public static void registerWVURLInterceptHandler(WVURLIntercepterHandler handler) {
        sHandler = handler;
    }

    /** Returns true when the registered handler took the URL (the web view then does not load it). */
    public static boolean doURLIntercept(Context context, IWVWebView webView, String url) {
        WVURLIntercepterHandler handler = sHandler;
        if (handler == null || url == null) {
            return false;
        }
        WVURLIntercepterDefault intercepter = sIntercepter;
        WVURLInterceptData.URLInfo info;
        if (intercepter != null) {
            info = intercepter.parse(url);
        } else {
            info = new WVURLInterceptData.URLInfo();
            info.url = url;
        }
        try {
            return handler.doURLIntercept(context, webView, url, info);
        } catch (Exception e) {
            TaoLog.e("WVURLInterceptService", "handler failed for " + url, e);
            return false;
        }
    }
}
