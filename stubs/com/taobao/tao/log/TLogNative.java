/* Part of the TLog stand-in (the TLog SDK is not served by any registry; the real appender is
 * native code). appenderOpen names the log folder and the file-name prefix; from then on each line
 * written goes to the SDK's file writer (file.LogCache, which writes records to
 * <logDir>/<prefix>_<yyyyMMdd>_<n>.tlog, see TLogUtils), and also to logcat while the console log
 * is on. Before appenderOpen, lines go to logcat only. Levels are checked by TLogController. */
package com.taobao.tao.log;

import android.util.Log;

import com.taobao.tao.log.file.LogCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TLogNative {
    private static volatile String sLogDir;
    private static volatile String sPrefix = "TAOBAO";
    private static volatile boolean sConsole = true;

    private TLogNative() {
    }

    public static synchronized void appenderOpen(int level, String cacheDir, String logDir, String namePrefix, String appKey) {
        if (namePrefix != null && namePrefix.length() > 0) {
            sPrefix = namePrefix;
        }
        sLogDir = logDir != null ? logDir : cacheDir;
    }

    public static void setConsoleLogOpen(boolean open) {
        sConsole = open;
    }

    /** The folder log files go to, or null before appenderOpen. */
    static String getLogDir() {
        return sLogDir;
    }

    public static void write(LogLevel level, String module, String tag, String msg) {
        String text = (module == null ? "" : module + "|") + tag + ": " + msg;
        boolean open = sLogDir != null;
        if (sConsole || !open) {
            Log.println(priority(level), tag == null ? "TLog" : tag, text);
        }
        if (open) {
            String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                    + " " + level.name() + " " + text;
            LogCache.getInstance().write(sPrefix, line);
        }
    }

    private static int priority(LogLevel level) {
        switch (level) {
            case V:
                return Log.VERBOSE;
            case D:
                return Log.DEBUG;
            case I:
                return Log.INFO;
            case W:
                return Log.WARN;
            default:
                return Log.ERROR;
        }
    }
}
