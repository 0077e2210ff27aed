/*
 * Minimal static logger whose debug output and stack traces appear only after DEBUG is set true.
 */
package com.alibaba.android.msgassistant.log;

import android.util.Log;

public class MsgLog {
    public static boolean DEBUG = false;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void printThrowable(Throwable e) {
        if (DEBUG && null != e) {
            e.printStackTrace();
        }
    }
}
