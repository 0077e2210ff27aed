/* Stand-in for the account SDK's log adapter (not served by any registry): written to logcat. */
package com.ali.user.mobile.log;

import android.util.Log;

public class TLogAdapter {
    private TLogAdapter() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
