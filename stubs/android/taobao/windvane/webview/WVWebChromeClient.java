/* Stand-in for the WindVane SDK (not served by any registry): the chrome client of a WVWebView. The
   pages subclass it for progress and file choosing; everything else is the plain WebChromeClient. */
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

public class WVWebChromeClient extends WebChromeClient {

    protected Context mContext;

    public WVWebChromeClient() {
    }

    public WVWebChromeClient(Context context) {
        mContext = context;
    }
}
