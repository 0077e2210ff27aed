/* Stand-in for the security scan SDK's logger (not in the tree, not served by any registry):
 * debug lines to logcat. */
package com.ali.money.shield.mssdk.util;

import android.util.Log;

public class SdkLogger {
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
