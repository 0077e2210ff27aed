/* Stand-in for Umeng analytics' MobclickAgent (not served by any registry): nothing is uploaded;
 * page starts/ends and reported errors are written to android.util.Log. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "onPageEnd " + page);
    }

    public static void reportError(Context context, Throwable error) {
        Log.e(TAG, "reportError", error);
    }

    public static void reportError(Context context, String error) {
        Log.e(TAG, "reportError " + error);
    }

    /**
     * Empty here, while Umeng fetches online parameters; the setters below likewise drop Umeng's
     * session and page-tracking settings.
     */
    public static void updateOnlineConfig(Context context) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }
}
