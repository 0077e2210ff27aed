/* Stand-in for the WindVane SDK (not served by any registry): the bridge between pages and plugins.
   Page side: every WVWebView carries the Java object JS_OBJECT, and the script BRIDGE_JS (run by WVWebViewClient when a
   page starts/finishes) defines window.WindVane.call(plugin, method, params, success, failure). A call reaches
   JsInterface.call, which runs the plugin on the main thread; the result comes back through
   window.WindVane.onComplete(callbackId, ok, result), which calls success(result) or failure(result).
   Java side: callMethod(webView, plugin, method, params, listener) runs a plugin by name as a page would. */
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.IWVWebView;
import android.webkit.JavascriptInterface;

public class WVJsBridge {

    private static final String TAG = "WVJsBridge";

    /** Name of the Java object every WVWebView exposes to its pages. */
    public static final String JS_OBJECT = "__WindVaneNative__";

    /** Defines window.WindVane in a page (run again on each page; keeps an existing definition). */
    public static final String BRIDGE_JS = "(function(){"
            + "if(window.WindVane&&window.WindVane.onComplete)return;"
            + "var cbs={},seq=0;"
            + "window.WindVane={"
            + "call:function(plugin,method,params,success,failure){"
            + "var id=null;"
            + "if(success||failure){id='wv'+(++seq);cbs[id]={s:success,f:failure};}"
            + "var p=(typeof params==='string')?params:JSON.stringify(params||{});"
            + "window." + JS_OBJECT + ".call(String(plugin),String(method),p,id);"
            + "},"
            + "onComplete:function(id,ok,result){var c=cbs[id];if(!c)return;delete cbs[id];var f=ok?c.s:c.f;if(f)f(result);},"
            + "fireEvent:function(name,data){var e=document.createEvent('HTMLEvents');e.initEvent(name,true,true);"
            + "e.param=data;document.dispatchEvent(e);}"
            + "};"
            + "})();";

    private static final WVJsBridge INSTANCE = new WVJsBridge();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mEnabled = false;

    public static WVJsBridge getInstance() {
        return INSTANCE;
    }

    /** Turns the bridge on; until then every call fails with HY_FAILED. */
    public void init() {
        mEnabled = true;
    }

    /**
     * Calls method of the plugin registered as pluginName, with params (JSON text), on the calling thread, as a page
     * would. webView may be null (the plugin then gets no web view and a null context). The result goes to listener
     * (may be null). Returns true when the plugin took the call.
     */
    public boolean callMethod(IWVWebView webView, String pluginName, String method, String params,
                              WVCallBackContext.ResultListener listener) {
        return callMethod(webView, pluginName, method, params, null, listener);
    }

    /** As above; callbackId (may be null) names the page callback that gets the result. */
    public boolean callMethod(IWVWebView webView, String pluginName, String method, String params, String callbackId,
                              WVCallBackContext.ResultListener listener) {
        WVCallBackContext callback = new WVCallBackContext(webView, callbackId, pluginName, method, listener);
        if (!mEnabled) {
            WVResult r = new WVResult();
            r.setResult(WVResult.FAIL);
            r.addData("msg", "bridge not initialized");
            callback.error(r);
            return false;
        }
        Context context = webView == null ? null : webView.getContext();
        WVApiPlugin plugin = WVPluginManager.getPlugin(pluginName, context, webView);
        if (plugin == null) {
            WVResult r = new WVResult();
            r.setResult(WVResult.NO_METHOD);
            r.addData("msg", "no plugin " + pluginName);
            callback.error(r);
            return false;
        }
        try {
            if (plugin.execute(method, params == null ? "{}" : params, callback)) {
                return true;
            }
            WVResult r = new WVResult();
            r.setResult(WVResult.NO_METHOD);
            r.addData("msg", "no method " + pluginName + "." + method);
            callback.error(r);
        } catch (Exception e) {
            TaoLog.e(TAG, pluginName + "." + method + " failed", e);
            WVResult r = new WVResult();
            r.setResult(WVResult.FAIL);
            r.addData("msg", String.valueOf(e));
            callback.error(r);
        }
        return false;
    }

    /** The object a WVWebView exposes to its pages as JS_OBJECT. */
    public static class JsInterface {
        private final IWVWebView mWebView;

        public JsInterface(IWVWebView webView) {
            mWebView = webView;
        }

        @JavascriptInterface
        public void call(final String plugin, final String method, final String params, final String callbackId) {
            // pages call in on a web view thread; plugins work with views and activities, so they run on the main thread
            INSTANCE.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    INSTANCE.callMethod(mWebView, plugin, method, params, callbackId, null);
                }
            });
        }
    }
}
