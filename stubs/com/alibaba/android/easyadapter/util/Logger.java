/* Stand-in for the easyadapter SDK's log helper (not served by any registry): android.util.Log
   under one tag. */
package com.alibaba.android.easyadapter.util;

import android.util.Log;

public final class Logger {
    private static final String TAG = "EasyAdapter";

    private Logger() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
