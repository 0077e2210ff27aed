/* Stand-in for the WindVane SDK (not served by any registry): switchable logging. */
package android.taobao.windvane.util;

import android.util.Log;

public class TaoLog {

    private static volatile boolean sLogOn = false;

    public static void setLogSwitcher(boolean on) {
        sLogOn = on;
    }

    public static boolean getLogStatus() {
        return sLogOn;
    }

    public static void d(String tag, String msg) {
        if (sLogOn) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
