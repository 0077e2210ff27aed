/* Stand-in for the WindVane SDK (not served by any registry): an android.webkit.WebView with JavaScript on, the plugin
   bridge object (WVJsBridge.JS_OBJECT) and a WVWebViewClient. */
package android.taobao.windvane.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WVWebView extends WebView implements IWVWebView {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final WVUIModel mUIModel;
    private volatile boolean mAlive = true;

    public WVWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(new WVJsBridge.JsInterface(this), WVJsBridge.JS_OBJECT);
        setWebViewClient(new WVWebViewClient(context));
        mUIModel = new WVUIModel(this);
    }

    public WVUIModel getWvUIModel() {
        return mUIModel;
    }

    /** False once the view is destroyed. */
    public boolean isAlive() {
        return mAlive;
    }

    @Override
    public void refresh() {
        reload();
    }

    @Override
    public void evaluateJavascript(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (mAlive) {
                evaluateJavascript(script, null);
            }
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (mAlive) {
                        evaluateJavascript(script, null);
                    }
                }
            });
        }
    }

    @Override
    public void destroy() {
        mAlive = false;
        WVPluginManager.releasePlugins(this);
        super.destroy();
    }
}
