/*
 * Callback that ignores its value, records the "sdk_vdls" stat and calls SDKFactory.invoke with
 * code 10034 and the context. It then notifies an optional "success" ValueCallback taken from the
 * supplied map.
 */
package unnamed;

import android.content.Context;
import android.webkit.ValueCallback;

import com.uc.webview.export.internal.SDKFactory;
import com.uc.webview.export.internal.interfaces.IWaStat;

import java.util.Map;

public final class SdkLoadCallback implements ValueCallback {
    final Context context;
    final Map callbacks;

    public SdkLoadCallback(Context context, Map m) {
        this.context = context;
        this.callbacks = m;
    }

    @Override
    public final void onReceiveValue(Object v) {
        IWaStat.WaStat.stat("sdk_vdls");
        SDKFactory.invoke(10034, this.context);
        if (this.callbacks != null) {
            ValueCallback callback = (ValueCallback) this.callbacks.get("success");
            if (callback != null) {
                // The success listener gets null, and anything it throws is swallowed so it cannot
                // escape this callback.
                try {
                    callback.onReceiveValue(null);
                } catch (Throwable th) {
                }
            }
        }
    }
}
