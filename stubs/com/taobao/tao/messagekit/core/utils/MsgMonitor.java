/* Stand-in for messagekit's monitor hook (not served by any registry): the app installs an
   IMonitor, and the PowerMsg stand-in reports each call's success or failure to it. */
package com.taobao.tao.messagekit.core.utils;

import java.util.List;
import java.util.Map;

/**
 * Passes success and failure reports to the most recently installed monitor, reading the field
 * once per call; with no monitor installed, reports are dropped.
 */
public class MsgMonitor {
    public interface IMonitor {
        void register(String module, String monitorPoint, List<String> dimensionSet, List<String> measureSet);

        void commitStat(String module, String monitorPoint, Map<String, String> dimensionMap, Map<String, Double> measureMap);

        void commitSuccess(String module, String monitorPoint);

        void commitFail(String module, String monitorPoint, String errorCode, String errorMsg);

        void commitCount(String module, String monitorPoint, double value);

        void commitCount(String module, String monitorPoint, String args, double value);
    }

    private static volatile IMonitor sMonitor;

    public static void setMonitor(IMonitor monitor) {
        sMonitor = monitor;
    }

    public static void commitSuccess(String module, String monitorPoint) {
        IMonitor monitor = sMonitor;
        if (monitor != null) {
            monitor.commitSuccess(module, monitorPoint);
        }
    }

    public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        IMonitor monitor = sMonitor;
        if (monitor != null) {
            monitor.commitFail(module, monitorPoint, errorCode, errorMsg);
        }
    }
}
