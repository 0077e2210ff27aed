/* Stand-in for the UC web kernel's web view (not served by any registry): a container around an
 * Android web view (the core view) that offers the UC kernel's calls, passed on to the core. */
package com.uc.webview.export;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {

    private final android.webkit.WebView mCore;
    private final WebSettings mSettings;

    public WebView(Context context) {
        this(context, new android.webkit.WebView(context));
    }

    protected WebView(Context context, android.webkit.WebView core) {
        super(context);
        mCore = core;
        addView(mCore, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSettings = new WebSettings(mCore.getSettings());
    }

    /** The web view that shows the page. */
    public android.webkit.WebView getCoreView() {
        return mCore;
    }

    public WebSettings getSettings() {
        return mSettings;
    }

    public String getUrl() {
        return mCore.getUrl();
    }

    public void loadUrl(String url) {
        mCore.loadUrl(url);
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

    public void removeJavascriptInterface(String name) {
        mCore.removeJavascriptInterface(name);
    }

    public void setVerticalScrollbarOverlay(boolean overlay) {
        mCore.setVerticalScrollbarOverlay(overlay);
    }

    public void onPause() {
        mCore.onPause();
    }

    public void onResume() {
        mCore.onResume();
    }
}
