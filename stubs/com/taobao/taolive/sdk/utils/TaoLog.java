/* Stand-in for the TaoLive SDK's log helper (not served by any registry): writes to android.util.Log. */
package com.taobao.taolive.sdk.utils;

import android.util.Log;

public class TaoLog {
    public static void Logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
