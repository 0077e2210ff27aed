/* Stand-in for the WindVane SDK's UC-kernel web view (not served by any registry): a container around a WVWebView
   that offers the UC kernel's settings type (com.uc.webview.export.WebSettings). */
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.taobao.windvane.webview.WVWebView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.webview.export.WebSettings;

public class WVUCWebView extends FrameLayout {

    private final WVWebView mCore;
    private final WebSettings mSettings;

    public WVUCWebView(Context context) {
        super(context);
        mCore = new WVWebView(context);
        addView(mCore, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSettings = new WebSettings(mCore.getSettings());
    }

    /** The web view that shows the page. */
    public WVWebView getCoreView() {
        return mCore;
    }

    public WebSettings getSettings() {
        return mSettings;
    }

    public boolean canGoBack() {
        return mCore.canGoBack();
    }

    public void goBack() {
        mCore.goBack();
    }

    public void destroy() {
        mCore.destroy();
    }
}
