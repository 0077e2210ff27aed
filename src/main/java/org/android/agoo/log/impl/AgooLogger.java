/*
 * Routes the platform's tagged log calls either to the Android log or to a rotating file under
 * external storage, and can silence them entirely. Two volatile flags decide the route. A marker
 * directory on external storage can force both flags on, and init() then builds a
 * java.util.logging file logger named after the current process. Each level method first checks
 * the debug flag, then writes to the file logger if one exists, otherwise to logcat. Every method
 * catches Throwable, so logging never throws into the caller.
 */
package org.android.agoo.log.impl;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.android.agoo.log.Loggger;
import org.android.agoo.util.StringUtils;

public final class AgooLogger implements Loggger {
    /**
     * When false, every logging method returns without writing anything, whatever mLog2File says.
     */
    private volatile boolean mDebug;
    private volatile boolean mLog2File;

    /**
     * 10485760 bytes is 10 × 1024 × 1024, the size limit of each log file; with FILE_NUMBER
     * generations, file output is capped at about 20 MiB.
     */
    private static final int FILE_LIMETE = 10485760;
    private static final int FILE_NUMBER = 2;

    /**
     * Stays null if file logging is off or the FileHandler could not be created; each log method
     * then falls back to logcat.
     */
    private volatile Logger filelogger;

    public AgooLogger() {
        this(false, false);
    }

    public AgooLogger(boolean mDebug, boolean mLog2File) {
        this.mDebug = true;
        this.mLog2File = false;
        this.mDebug = mDebug;
        this.mLog2File = mLog2File;
        // The marker directory overrides both constructor arguments, so a device can turn on file
        // logging without rebuilding the caller.
        if (checkLog()) {
            this.mDebug = true;
            this.mLog2File = true;
        }
        // Runs after the flags are final, because init() reads mLog2File to decide whether to
        // build the file logger.
        init();
    }

    private final boolean checkLog() {
        try {
            // Any failure here, such as unavailable storage, is swallowed and counts as no marker.
            File f = new File(Environment.getExternalStorageDirectory()
                    .getPath() + "/_agoo_log_bin_");
            if (f.isDirectory()) {
                Log.v("Agoo", "agoo_logger_print[true]");
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public static final String getDate(long time) {
        // A new formatter is created per call, so no SimpleDateFormat instance is shared across
        // threads; the time is rendered in the default time zone with millisecond precision.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS");
        String tt = dateFormat.format(new Date(time));
        return tt;
    }

    private static String getLogFileName() {
        int pid = android.os.Process.myPid();
        String name = getProcessNameForPid(pid);
        String result = "AgooLog";
        if (TextUtils.isEmpty(name)) {
            name = result;
        }
        // A process such as "com.app:push" becomes "com.app_push"; when no name is found,
        // "AgooLog" is used.
        name = name.replace(':', '_');
        return name;
    }

    private static String getProcessNameForPid(final int pid) {
        BufferedReader commandReader = null;
        String command = "";
        String name = "";
        File commandFile = null;
        File statusFile = null;
        try {
            commandFile = new File("/proc/" + pid + "/cmdline");
            statusFile = new File("/proc/" + pid + "/status");
            commandReader = new BufferedReader(new FileReader(commandFile));
            command = commandReader.readLine();
            if (!TextUtils.isEmpty(command)) {
                // /proc/<pid>/cmdline separates arguments with NUL characters, so the text before
                // the first NUL is the process name.
                name = command.substring(0, command.indexOf((char) 0));
            } else {
                // fall back to the "Name:" line of the status file
                commandReader.close();
                // The first reader is closed before it is replaced, and the finally block closes
                // only this second one.
                commandReader = new BufferedReader(new FileReader(statusFile));
                command = commandReader.readLine();
                while (command != null) {
                    if (command.startsWith("Name:")) {
                        int index = command.indexOf("\t");
                        if (index >= 0) {
                            // Status lines look like "Name:<tab>value", so the text after the
                            // first tab is taken as the name.
                            name = command.substring(index + 1);
                        }
                        break;
                    }
                    command = commandReader.readLine();
                }
            }
        } catch (Throwable e) {
        } finally {
            try {
                if (commandReader != null) {
                    commandReader.close();
                }
            } catch (IOException e) {
            }
        }

        return name;
    }

    static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        return sw.toString();
    }

    private final void init() {
        if (mLog2File) {
            String logfilename = getLogFileName();
            String filepath = Environment.getExternalStorageDirectory()
                    .getPath() + File.separator + logfilename;
            try {

                // %g is the rotation generation, so output alternates between <name>_0.log and
                // <name>_1.log, and append=true keeps earlier content across restarts.
                FileHandler fileHandler = new FileHandler(filepath + "_%g.log",
                        FILE_LIMETE, FILE_NUMBER, true);
                fileHandler.setFormatter(new AgooFormatter());
                // Loggers are looked up by name, so every AgooLogger in the same process gets the
                // same java.util.logging Logger.
                filelogger = Logger.getLogger(logfilename);
                filelogger.setLevel(Level.ALL);
                filelogger.addHandler(fileHandler);
            } catch (SecurityException e) {
            } catch (IOException e) {
            }
        }
    }

    @Override
    public final void d(String tag, String msg) {
        try {
            if (mDebug) {
                if (mLog2File) {
                    if (filelogger != null) {
                        // The file path writes tag and message as one "tag:msg" record; d, i and v
                        // all use Level.INFO, so the file does not tell those three levels apart.
                        filelogger.log(Level.INFO, tag + ":" + msg);
                    } else {
                        Log.d(tag, msg);
                    }
                } else {
                    Log.d(tag, msg);
                }
            }
        } catch(Throwable e) {

        }
    }

    @Override
    public final void d(String tag, String msg, Throwable tr) {
        try {
            // A null Throwable adds an empty trace, so the message is followed only by a newline.
            d(tag, msg + '\n' + getStackTraceString(tr));
        } catch(Throwable e) {

        }
    }

    @Override
    public final void d(String tag, Object... msgs) {
        try {
            if (mDebug) {
                if (mLog2File) {
                    if (filelogger != null) {
                        filelogger.log(Level.INFO, tag + ":"
                                + StringUtils.toString(msgs));
                    } else {
                        // Only this varargs overload also checks Log.isLoggable before writing to
                        // logcat, so DEBUG output can be filtered per tag there, but not in the
                        // file.
                        if (Log.isLoggable(tag, Log.DEBUG)) {
                            Log.d(tag, StringUtils.toString(msgs));
                        }
                    }
                } else {
                    if (Log.isLoggable(tag, Log.DEBUG)) {
                        Log.d(tag, StringUtils.toString(msgs));
                    }
                }
            }
        } catch(Throwable e) {

        }
    }

    @Override
    public final void e(String tag, String msg) {
        try {
            if (mDebug) {
                if (mLog2File) {
                    if (filelogger != null) {
                        // Errors map to SEVERE and warnings to WARNING in the file, unlike the
                        // debug, info and verbose calls.
                        filelogger.log(Level.SEVERE, tag + ":" + msg);
                    } else {
                        Log.e(tag, msg);
                    }
                } else {
                    Log.e(tag, msg);
                }
            }
        }catch(Throwable e) {

        }

    }

    @Override
    public final void e(String tag, String msg, Throwable tr) {
        try {
            e(tag, msg + '\n' + getStackTraceString(tr));
        } catch(Throwable e) {

        }

    }

    @Override
    public final void i(String tag, String msg) {
        try {
            if (mDebug) {
                if (mLog2File) {
                    if (filelogger != null) {
                        filelogger.log(Level.INFO, tag + ":" + msg);
                    } else {
                        Log.i(tag, msg);
                    }
                } else {
                    Log.i(tag, msg);
                }
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public final void i(String tag, String msg, Throwable tr) {
        try {
            i(tag, msg + '\n' + getStackTraceString(tr));
        } catch (Throwable e) {

        }
    }

    @Override
    public final void v(String tag, String msg) {
        try {
            if (mDebug) {
                if (mLog2File) {
                    if (filelogger != null) {
                        filelogger.log(Level.INFO, tag + ":" + msg);
                    } else {
                        Log.v(tag, msg);
                    }
                } else {
                    Log.v(tag, msg);
                }
            }
        } catch(Throwable e) {

        }
    }

    @Override
    public final void v(String tag, String msg, Throwable tr) {
        try {
            v(tag, msg + '\n' + getStackTraceString(tr));
        }catch(Throwable e) {
            
        }
    }

    @Override
    public final void w(String tag, String msg) {
        try {
            if (mDebug) {
                if (mLog2File) {
                    if (filelogger != null) {
                        filelogger.log(Level.WARNING, tag + ":" + msg);
                    } else {
                        Log.w(tag, msg);
                    }
                } else {
                    Log.w(tag, msg);
                }
            }
        }catch(Throwable e) {

        }
    }

    @Override
    public final void w(String tag, String msg, Throwable tr) {
        try {
            w(tag, msg + '\n' + getStackTraceString(tr));
        }catch(Throwable e) {

        }
    }
}
