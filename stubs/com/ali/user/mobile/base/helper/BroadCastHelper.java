/* Stand-in for the account SDK's broadcast helper (not served by any registry): local broadcasts
 * through the application's LocalBroadcastManager. The SDK's screens (BaseFragmentActivity) give
 * it the application context when they open. */
package com.ali.user.mobile.base.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class BroadCastHelper {
    private static Context sContext;

    private BroadCastHelper() {
    }

    public static void setContext(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    /** False when no SDK screen has opened yet (there is no context to send with). */
    public static boolean sendLocalBroadCast(Intent intent) {
        Context context = sContext;
        if (context == null || intent == null) {
            return false;
        }
        return LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
