/* Stand-in for the online performance monitor (com.taobao.onlinemonitor, not served by any
 * registry). No device score is measured here, so performanceInfo stays null. */
package com.taobao.onlinemonitor;

public class OnLineMonitor {
    private static final OnLineStat sOnLineStat = new OnLineStat();

    public static OnLineStat getOnLineStat() {
        return sOnLineStat;
    }

    public static class OnLineStat {
        public PerformanceInfo performanceInfo;
    }

    public static class PerformanceInfo {
        public int deviceScore;
    }
}
