/* Stand-in for the WindVane SDK (not served by any registry): device identifiers. */
package android.taobao.windvane.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class PhoneInfo {

    /**
     * Apps can no longer read the IMEI, so this gives the device's Android id (the same value for
     * this app on this device), or a string of zeros when there is none.
     */
    public static String getImei(Context context) {
        String id = null;
        if (context != null) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
                id = null;
            }
        }
        return TextUtils.isEmpty(id) ? "000000000000000" : id;
    }
}
