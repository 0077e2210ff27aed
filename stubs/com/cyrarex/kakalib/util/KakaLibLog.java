/* Stand-in for the kaka scan SDK's log helper: writes to android.util.Log. */
package com.cyrarex.kakalib.util;

import android.util.Log;

public final class KakaLibLog {
    private static long lastTime = System.currentTimeMillis();

    private KakaLibLog() {
    }

    public static void Logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void Logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void Loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Logs the step with the milliseconds since the previous printTime. */
    public static synchronized void printTime(String step) {
        long now = System.currentTimeMillis();
        Log.d("KakaLibTime", step + " +" + (now - lastTime) + "ms");
        lastTime = now;
    }
}
