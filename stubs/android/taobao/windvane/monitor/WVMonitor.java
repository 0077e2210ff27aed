/* Stand-in for the WindVane SDK (not served by any registry): page-load monitoring (logs how long each page took). */
package android.taobao.windvane.monitor;

import android.taobao.windvane.util.TaoLog;

public class WVMonitor {

    private static final String TAG = "WVMonitor";
    private static volatile boolean sOn = false;

    public static void init() {
        sOn = true;
    }

    /** Called by the web view client when a page has finished loading. */
    public static void onPageLoaded(String url, long startMillis) {
        if (sOn && startMillis > 0) {
            TaoLog.d(TAG, "page loaded in " + (System.currentTimeMillis() - startMillis) + " ms: " + url);
        }
    }
}
