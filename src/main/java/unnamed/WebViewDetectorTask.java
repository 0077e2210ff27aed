/*
 * Runnable that checks whether any IWebView from v.a() has a visible window. If none does and
 * v.b() returns 1, it logs when printing is enabled, saves stat data and calls v.c().
 */
package unnamed;

import com.uc.webview.export.internal.android.v;
import com.uc.webview.export.internal.interfaces.IWaStat;
import com.uc.webview.export.internal.interfaces.IWebView;
import com.uc.webview.export.internal.utility.Log;
import com.uc.webview.export.utility.Utils;

import java.util.Iterator;

public final class WebViewDetectorTask implements Runnable {
    final v detector;

    public WebViewDetectorTask(v detector) {
        this.detector = detector;
    }

    @Override
    public final void run() {
        boolean z;
        Iterator it = v.a().iterator();
        do {
            if (!it.hasNext()) {
                z = false;
                break;
            }
            // A window visibility of 0 is View.VISIBLE, and the loop stops at the first visible
            // view, so an empty collection leaves z false.
            z = 0 == ((IWebView) it.next()).getView().getWindowVisibility();
        } while (!z);
        if (!z && v.b() == 1) {
            if (Utils.sWAPrintLog) {
                Log.d("SDKWaStat", "WebViewDetector:onPause");
            }
            IWaStat.WaStat.saveData();
            v.c();
        }
    }
}
