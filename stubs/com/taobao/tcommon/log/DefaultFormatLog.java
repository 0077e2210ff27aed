/* Stand-in for the tcommon library's default log sink (not in the tree): formats the message with
 * its arguments and writes it to android.util.Log; every level is loggable. */
package com.taobao.tcommon.log;

import android.util.Log;

public class DefaultFormatLog implements FormatLog {
    @Override
    public boolean isLoggable(int level) {
        return true;
    }

    private static String format(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    @Override
    public void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    @Override
    public void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    @Override
    public void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    @Override
    public void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }
}
