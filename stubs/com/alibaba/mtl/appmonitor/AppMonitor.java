/* Stand-in for the app-monitor SDK (not served by any registry). Nothing is uploaded: registered
 * points and committed values are kept in memory (getRegistered(), Stat.getCommits()) and logged
 * with android.util.Log. */
package com.alibaba.mtl.appmonitor;

import android.app.Application;
import android.util.Log;

import com.alibaba.mtl.appmonitor.model.MeasureSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppMonitor {
    private static final String TAG = "AppMonitor";
    private static final Map<String, MeasureSet> registered = new HashMap<String, MeasureSet>();
    private static Application application;
    private static String appKey;
    private static String channel;

    private AppMonitor() {
    }

    public static void init(Application app) {
        application = app;
        Log.d(TAG, "init");
    }

    public static void setRequestAuthInfo(boolean useSecurity, String key, String secret) {
        appKey = key;
        Log.d(TAG, "auth appKey=" + key + " security=" + useSecurity);
    }

    public static void setChannel(String c) {
        channel = c;
    }

    public static String getChannel() {
        return channel;
    }

    public static synchronized void register(String module, String monitorPoint, MeasureSet measures) {
        registered.put(module + "/" + monitorPoint, measures);
        Log.d(TAG, "register " + module + "/" + monitorPoint + " " + measures);
    }

    /** Registered points as "module/point" to their measures. */
    public static synchronized Map<String, MeasureSet> getRegistered() {
        return new HashMap<String, MeasureSet>(registered);
    }

    public static class Stat {
        private static final List<String[]> commits = new ArrayList<String[]>();

        private Stat() {
        }

        public static void commit(String module, String monitorPoint, double value) {
            synchronized (commits) {
                commits.add(new String[]{module, monitorPoint, String.valueOf(value)});
            }
            Log.d(TAG, "stat " + module + "/" + monitorPoint + " = " + value);
        }

        /** Each commit as {module, point, value}, oldest first. */
        public static List<String[]> getCommits() {
            synchronized (commits) {
                return new ArrayList<String[]>(commits);
            }
        }
    }

    /** Success and failure counts of a monitor point: logged. */
    public static class Alarm {
        private Alarm() {
        }

        public static void commitSuccess(String module, String monitorPoint) {
            Log.d(TAG, "alarm success " + module + "/" + monitorPoint);
        }

        public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
            Log.d(TAG, "alarm fail " + module + "/" + monitorPoint + " " + errorCode + " " + errorMsg);
        }
    }
}
