/* Stand-in for the old Taobao SDK's device information helper (not served by any registry).
 * Apps can no longer read IMEI, IMSI, MAC or serial, so those give the Android id or fixed
 * placeholders, the way current Android answers third-party apps. */
package android.taobao.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class PhoneInfo {

    public static String getAndroidId(Context context) {
        String id = null;
        if (context != null) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
                id = null;
            }
        }
        return id;
    }

    /** The Android id, or zeros when there is none. */
    public static String getImei(Context context) {
        String id = getAndroidId(context);
        return TextUtils.isEmpty(id) ? "000000000000000" : id;
    }

    public static String getImsi(Context context) {
        return "000000000000000";
    }

    public static String getOriginalImei(Context context) {
        return getImei(context);
    }

    public static String getOriginalImsi(Context context) {
        return getImsi(context);
    }

    public static String getLocalMacAddress(Context context) {
        return "02:00:00:00:00:00";
    }

    public static String getSerialNum() {
        return "unknown";
    }
}
