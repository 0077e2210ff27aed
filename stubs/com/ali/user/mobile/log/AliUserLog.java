/* Stand-in for the account SDK's logger (not served by any registry): written to logcat. */
package com.ali.user.mobile.log;

import android.util.Log;

public class AliUserLog {
    private AliUserLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
