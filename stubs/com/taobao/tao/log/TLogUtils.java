/* Part of the TLog stand-in (the TLog SDK is not served by any registry): helpers of the log
 * writer and uploader, and parsing of the stored log settings.
 * Files: a day's file is "<prefix>_<yyyyMMdd>.tlog" (ONEFILE) or the first free
 * "<prefix>_<yyyyMMdd>_<n>.tlog" (MOREFILE), in the folder TLogNative.appenderOpen named (else
 * <app files>/tlog); "<prefix>_<yyyyMMdd>" is a file's base name (parseFileName), and the base names
 * in use are kept, most recent last, in the default preferences under "tlog_file_names".
 * Settings: a level is written as its name ("ERROR") or letter ("E"); module settings as
 * "module:LEVEL" pairs separated by commas. */
package com.taobao.tao.log;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TLogUtils {
    private static final String DEFAULT_PREFIX = "TAOBAO";
    private static final String EXT = ".tlog";
    private static final Pattern BASE_NAME = Pattern.compile("^(.*)_(\\d{8})(?:_\\d+)?(?:\\.[^.]*)?$");
    private static final int KEPT_NAMES = 7;
    /** A full file is 1 MiB. */
    private static final long MAX_FILE_SIZE = 1024L * 1024L;

    private TLogUtils() {
    }

    /** Today as the date part of file names (yyyyMMdd). */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** The base name of today's file of the same prefix as this file name (or prefix). */
    public static String parseFileName(String fileName) {
        String prefix = fileName;
        if (!TextUtils.isEmpty(fileName)) {
            Matcher m = BASE_NAME.matcher(new File(fileName).getName());
            if (m.matches()) {
                prefix = m.group(1);
            } else if (fileName.endsWith(EXT)) {
                prefix = fileName.substring(0, fileName.length() - EXT.length());
            }
        }
        if (TextUtils.isEmpty(prefix)) {
            prefix = DEFAULT_PREFIX;
        }
        return prefix + "_" + getCurrentTime();
    }

    /** Where to write the file of this base name or prefix (null: no log folder known). */
    public static String getFilePath(Context context, String fileName) {
        String dirPath = TLogNative.getLogDir();
        File dir;
        if (dirPath != null) {
            dir = new File(dirPath);
        } else if (context != null) {
            dir = new File(context.getFilesDir(), "tlog");
        } else {
            return null;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        String base = !TextUtils.isEmpty(fileName) && BASE_NAME.matcher(fileName + EXT).matches()
                && fileName.endsWith(getCurrentTime()) ? fileName : parseFileName(fileName);
        if (TLogInitializer.getFileSaveStrategy() == TLogFileSaveStrategy.ONEFILE) {
            return new File(dir, base + EXT).getAbsolutePath();
        }
        int n = 0;
        File file;
        do {
            file = new File(dir, base + "_" + n + EXT);
            n++;
        } while (file.exists());
        return file.getAbsolutePath();
    }

    /** Keeps this base name among the names in use. */
    public static void recordFileName(String fileName) {
        Context context = TLogInitializer.getContext();
        if (context == null || TextUtils.isEmpty(fileName)) {
            return;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        List<String> names = new ArrayList<String>();
        String stored = sp.getString("tlog_file_names", "");
        if (!TextUtils.isEmpty(stored)) {
            names.addAll(Arrays.asList(stored.split(",")));
        }
        names.remove(fileName);
        names.add(fileName);
        while (names.size() > KEPT_NAMES) {
            names.remove(0);
        }
        sp.edit().putString("tlog_file_names", TextUtils.join(",", names)).apply();
    }

    public static String getProcessName(Context context) {
        if (context == null) {
            return "";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid && info.processName != null) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static long getMaxFileSize(Context context) {
        return MAX_FILE_SIZE;
    }

    /** False: the writer flushes its buffer every few records. */
    public static boolean isRealtime() {
        return false;
    }

    /** Copies src over dest (made with its folders) and returns dest. */
    public static File copyFile(File src, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(src);
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
        return dest;
    }

    /** Unknown or empty text gives LogLevel.E. */
    public static LogLevel parseLogLevel(String text) {
        if (!TextUtils.isEmpty(text)) {
            String t = text.trim();
            for (LogLevel level : LogLevel.values()) {
                if (level.getName().equalsIgnoreCase(t) || level.name().equalsIgnoreCase(t)) {
                    return level;
                }
            }
        }
        return LogLevel.E;
    }

    public static Map<String, LogLevel> parseModuleLevels(String text) {
        Map<String, LogLevel> levels = new HashMap<String, LogLevel>();
        if (TextUtils.isEmpty(text)) {
            return levels;
        }
        for (String pair : text.split(",")) {
            int colon = pair.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            levels.put(pair.substring(0, colon).trim(), parseLogLevel(pair.substring(colon + 1)));
        }
        return levels;
    }
}
