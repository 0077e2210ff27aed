/*
 * Records the "sdk_vzs" stat each time it receives a value, and the value itself is ignored.
 */
package unnamed;

import android.webkit.ValueCallback;

import com.uc.webview.export.internal.interfaces.IWaStat;

public final class StatReportCallback implements ValueCallback {
    @Override
    public final void onReceiveValue(Object obj) {
        IWaStat.WaStat.stat("sdk_vzs");
    }
}
