/*
 * Static logging front end: each level method forwards to the installed IAgooLogProxy when one is
 * set, and otherwise writes to android.util.Log only while DEBUG is true. Once a proxy is set,
 * DEBUG no longer affects output; the proxy alone decides.
 */
package com.alibaba.android.msgassistant.log;

import android.util.Log;

/**
 * Agoo日志工具类
 *
 */
public final class AgooLog {

    /**
     * Shared by all callers; it is null until setmAgooLogProxy is called, and passing null
     * restores the DEBUG-gated fallback.
     */
    private static IAgooLogProxy mAgooLogProxy;
    public static boolean DEBUG = true;

    private AgooLog() {
        // Throwing here, not just being private, also stops reflective instantiation of this
        // static-only class.
        throw new Error("AgooLog cannot instantiated");
    }

    public static void setmAgooLogProxy(IAgooLogProxy proxy) {
        mAgooLogProxy = proxy;
    }

    public static void d(String tag, String msg) {
        if (mAgooLogProxy != null) {
            mAgooLogProxy.d(tag, msg);
        } else if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (mAgooLogProxy != null) {
            mAgooLogProxy.w(tag, msg);
        } else if (DEBUG) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (mAgooLogProxy != null) {
            mAgooLogProxy.e(tag, msg);
        } else if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (mAgooLogProxy != null) {
            mAgooLogProxy.i(tag, msg);
        } else if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void printThrowable(Throwable e) {
        if (mAgooLogProxy != null) {
            mAgooLogProxy.printThrowable(e);
        } else if (DEBUG && null != e) {
            e.printStackTrace();
        }
    }

    public static void wtf(String tag, String msg){
        if (mAgooLogProxy != null) {
            mAgooLogProxy.wtf(tag, msg);
        } else if (DEBUG) {
            Log.wtf(tag, msg);
        }

    }

    public static void v(String tag, String msg){
        if (mAgooLogProxy != null){
            mAgooLogProxy.v(tag, msg);
        } else if (DEBUG) {
            Log.v(tag, msg);
        }
    }
}
