/* Stand-in for the network SDK's log switches (not served by any registry): records the switches
 * the app sets. a(boolean) is the short name under which AccsOperation calls the print switch. */
package anet.channel.util;

public final class ALog {

    private static volatile boolean printLog = true;
    private static volatile boolean enableTLog = true;

    private ALog() {
    }

    public static void setEnableTLog(boolean enable) {
        enableTLog = enable;
    }

    public static void a(boolean printLogEnabled) {
        printLog = printLogEnabled;
    }
}
