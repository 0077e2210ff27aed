/* Stand-in for the remote-config SDK's log (not served by any registry): its switch, and info and error lines to logcat. */
package com.taobao.orange.util;

public class OLog {
    private static volatile boolean useTlog = true;

    private OLog() {
    }

    public static void setUseTlog(boolean use) {
        useTlog = use;
    }

    /** An info line: msg followed by the key/value pairs in kvs. */
    public static void i(String tag, String msg, Object... kvs) {
        android.util.Log.i(tag, text(msg, kvs));
    }

    public static void e(String tag, String msg, Object... kvs) {
        android.util.Log.e(tag, text(msg, kvs));
    }

    private static String text(String msg, Object... kvs) {
        StringBuilder sb = new StringBuilder();
        if (msg != null) {
            sb.append(msg);
        }
        if (kvs != null) {
            for (int i = 0; i < kvs.length; i++) {
                sb.append(i % 2 == 0 ? (sb.length() > 0 ? " " : "") : "=").append(kvs[i]);
            }
        }
        return sb.toString();
    }

}
