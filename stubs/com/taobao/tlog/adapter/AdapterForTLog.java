/* Stand-in for the TLog adapter (the TLog SDK is not served by any registry): the static log calls
 * other SDKs and the app use. A line passes when TLogController lets its level (and module) through
 * and is written by TLogNative (the day's log file once TLogInitializer opened it, else logcat). */
package com.taobao.tlog.adapter;

import android.util.Log;

import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogController;
import com.taobao.tao.log.TLogNative;

public class AdapterForTLog {
    private AdapterForTLog() {
    }

    public static void logv(String tag, String msg) {
        log(LogLevel.V, null, tag, msg);
    }

    public static void logd(String tag, String msg) {
        log(LogLevel.D, null, tag, msg);
    }

    public static void logi(String tag, String msg) {
        log(LogLevel.I, null, tag, msg);
    }

    public static void logw(String tag, String msg) {
        log(LogLevel.W, null, tag, msg);
    }

    public static void logw(String tag, String msg, Throwable tr) {
        log(LogLevel.W, null, tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void loge(String tag, String msg) {
        log(LogLevel.E, null, tag, msg);
    }

    public static void loge(String tag, String msg, Throwable tr) {
        log(LogLevel.E, null, tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    /** An error line of a module. */
    public static void loge(String module, String tag, String msg) {
        log(LogLevel.E, module, tag, msg);
    }

    private static void log(LogLevel level, String module, String tag, String msg) {
        if (TLogController.getInstance().isLoggable(module, level)) {
            TLogNative.write(level, module, tag, String.valueOf(msg));
        }
    }
}
