/* Stand-in for the push SDK's phone helper (not served by any registry): the SIM's subscriber id,
 * or null when it cannot be read (no SIM, no permission). */
package org.android.agoo.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class PhoneUtil {
    private PhoneUtil() {
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getSubscriberId();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
