/* Stand-in for the push SDK's intent helper (not served by any registry). The real one hands a
 * vendor push channel's device token to the push service; here pushes come from PushPoller, so
 * the token is only logged. */
package org.android.agoo.intent;

import android.content.Context;
import android.util.Log;

public final class IntentUtil {
    private IntentUtil() {
    }

    public static void sendOtherChannel(Context context, String token, String channelType) {
        Log.d("IntentUtil", "channel " + channelType + " token " + token + " not forwarded: no push service");
    }
}
