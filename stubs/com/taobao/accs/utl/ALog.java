/* Stand-in for the push-connection SDK's log switch (not served by any registry). */
package com.taobao.accs.utl;

public class ALog {
    private static volatile boolean printLog;

    private ALog() {
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

}
