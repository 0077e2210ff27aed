/* Stand-in for messagekit's log switch (com.taobao.tao.messagekit, not served by any registry): the
   app installs an ILog, and the PowerMsg stand-in logs through it (android.util.Log until one is set). */
package com.taobao.tao.messagekit.core.utils;

import android.util.Log;

public class MsgLog {
    public interface ILog {
        void v(String tag, String msg);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);

        void e(String tag, String msg);
    }

    private static volatile ILog sLog;

    public static void setLog(ILog log) {
        sLog = log;
    }

    public static void i(String tag, String msg) {
        ILog log = sLog;
        if (log != null) {
            log.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        ILog log = sLog;
        if (log != null) {
            log.w(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }
}
