/* Stand-in for the WindVane SDK's UC-kernel chrome client (not served by any registry): progress
   and title of a WVUCWebView's page. */
package android.taobao.windvane.extra.uc;

import android.content.Context;

import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.WebView;

public class WVUCWebChromeClient {

    protected Context mContext;

    public WVUCWebChromeClient() {
    }

    public WVUCWebChromeClient(Context context) {
        mContext = context;
    }

    /** newProgress runs 0..100. */
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /** True when the prompt was answered here; by default the web view shows its own. */
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }
}
