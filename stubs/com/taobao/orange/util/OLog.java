/* Stand-in for the remote-config SDK's log switch (not served by any registry). */
package com.taobao.orange.util;

public class OLog {
    private static volatile boolean useTlog = true;

    private OLog() {
    }

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }

}
