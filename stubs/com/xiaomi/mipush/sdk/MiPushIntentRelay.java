/* Stand-in for the Xiaomi push SDK's class (not served by any registry)
 * that HelpActivity hands the intent it was started with. The system push service starts that
 * screen to wake the app; there is no Xiaomi push client here, so the intent is only logged. */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class MiPushIntentRelay {
    private MiPushIntentRelay() {
    }

    public static void relay(Context context, Intent intent, Object callback) {
        Log.d("MiPush", "help intent " + intent + " not handled: no Xiaomi push client");
    }
}
