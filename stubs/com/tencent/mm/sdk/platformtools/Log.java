/* Stand-in for the WeChat SDK's log helper (com.tencent.mm.sdk, not served by any registry):
   writes to android.util.Log. */
package com.tencent.mm.sdk.platformtools;

public final class Log {
    private Log() {
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
