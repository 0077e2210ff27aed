/* Stand-in for the WindVane SDK (not served by any registry): one call's way back to its caller. The first success or error
   is delivered (later ones are ignored): to the page by evaluating
   window.WindVane.onComplete(callbackId, ok, resultJson) on the web view (main thread), and to the optional Java listener
   on the thread that reported it. */
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.IWVWebView;

import org.json.JSONObject;

public class WVCallBackContext {

    /** Receives the result of a call made from Java (see WVJsBridge.callMethod). */
    public interface ResultListener {
        void onResult(boolean success, String resultJson);
    }

    private static final String TAG = "WVCallBackContext";

    private final IWVWebView mWebView;
    private final String mCallbackId;
    private final String mPluginName;
    private final String mAction;
    private final ResultListener mListener;
    private boolean mDone;

    public WVCallBackContext(IWVWebView webView, String callbackId, String pluginName, String action, ResultListener listener) {
        mWebView = webView;
        mCallbackId = callbackId;
        mPluginName = pluginName;
        mAction = action;
        mListener = listener;
    }

    public void success() {
        success(new WVResult());
    }

    public void success(WVResult result) {
        if (result == null) {
            result = new WVResult();
        }
        result.setSuccess();
        deliver(true, result.toJsonString());
    }

    /** resultJson must be a JSON object or array text. */
    public void success(String resultJson) {
        deliver(true, resultJson == null ? "{}" : resultJson);
    }

    public void error() {
        error(new WVResult());
    }

    public void error(WVResult result) {
        if (result == null) {
            result = new WVResult();
        }
        result.setFailed();
        deliver(false, result.toJsonString());
    }

    /** resultJson must be a JSON object or array text. */
    public void error(String resultJson) {
        deliver(false, resultJson == null ? "{}" : resultJson);
    }

    /** Dispatches a DOM event named eventName on the page's document, with the data in event.param. */
    public void fireEvent(String eventName, String dataJson) {
        if (mWebView != null) {
            mWebView.evaluateJavascript("window.WindVane&&window.WindVane.fireEvent(" + JSONObject.quote(eventName) + ","
                    + (dataJson == null ? "{}" : dataJson) + ");");
        }
    }

    private void deliver(boolean ok, String json) {
        synchronized (this) {
            if (mDone) {
                return;
            }
            mDone = true;
        }
        TaoLog.d(TAG, mPluginName + "." + mAction + (ok ? " success: " : " error: ") + json);
        if (mListener != null) {
            mListener.onResult(ok, json);
        }
        if (mWebView != null && mCallbackId != null) {
            mWebView.evaluateJavascript("window.WindVane&&window.WindVane.onComplete(" + JSONObject.quote(mCallbackId) + ","
                    + ok + "," + json + ");");
        }
    }
}
