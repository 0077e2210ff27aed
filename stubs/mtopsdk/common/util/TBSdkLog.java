/* Stand-in for the mtop SDK's log switch (not served by any registry): holds the switches the app
 * sets and prints the gateway client's debug lines only when they allow it. */
package mtopsdk.common.util;

public final class TBSdkLog {

    public enum LogEnable { DebugEnable }

    private static volatile LogEnable logEnable;
    private static volatile boolean printLog = true;
    private static volatile boolean tLogEnabled = true;

    private TBSdkLog() {
    }

    public static void setLogEnable(LogEnable enable) {
        logEnable = enable;
    }

    public static void setPrintLog(boolean enable) {
        printLog = enable;
    }

    public static void setTLogEnabled(boolean enable) {
        tLogEnabled = enable;
    }

    /** Debug line: written to stderr only when debug logging is on and printing is allowed. */
    public static void d(String tag, String msg) {
        if (logEnable == LogEnable.DebugEnable && printLog) {
            System.err.println("D/" + tag + ": " + msg);
        }
    }
}
