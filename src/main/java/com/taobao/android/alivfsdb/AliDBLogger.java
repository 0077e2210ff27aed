/*
 * Static bridge to an optional IDBLogger: every method does nothing while logger is null, so
 * reporting stays off until a logger is assigned. Failures go to commitFail with the error code as
 * a string, and timing measures are committed under the dimensions Type and Operation.
 */
package com.taobao.android.alivfsdb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AliDBLogger {
    public static IDBLogger logger = null;
    public static boolean enabled = false;
    public static boolean statRegistered = false;

    public static void logFail(String op, AliDBError error, String extType) {
        if (logger != null) {
            logger.commitFail("AliVfsDB", op, extType, Integer.toString(error.errorCode), error.errorMsg);
        }
    }

    public static void registerStat() {
        // statRegistered keeps registration to one run. It stays false while no logger exists, so
        // a call made after a logger is set still registers.
        if (logger != null && !statRegistered) {
            List<String> meas = new ArrayList<>();
            meas.add("SQLCost");
            List<String> dims = new ArrayList<>();
            dims.add("Type");
            dims.add("Operation");
            logger.register("AliVfsDB", "CipherDBStat", meas, dims);
            statRegistered = true;
        }
    }

    public static void commitStat(String pageName, Map dims, Map meas) {
        if (logger != null) {
            logger.commit("AliVfsDB", pageName, dims, meas);
        }
    }

    /**
     * Returns wall-clock milliseconds as a double so durations can go straight into the measure
     * maps.
     */
    public static double currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
