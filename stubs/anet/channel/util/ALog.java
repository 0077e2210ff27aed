/* Stand-in for the network SDK's log switches (not served by any registry): records the switches
 * the app sets. */
package anet.channel.util;

public final class ALog {

    private static volatile boolean printLog = true;
    private static volatile boolean enableTLog = true;

    private ALog() {
    }

    public static void setEnableTLog(boolean enable) {
        enableTLog = enable;
    }

    public static void setPrintLog(boolean printLogEnabled) {
        printLog = printLogEnabled;
    }
}
