/* Stand-in for the older statistics SDK's device information (not served by any registry): the
 * udid is the Android id; IMEI/IMSI can no longer be read, so fixed placeholders stand in. */
package com.taobao.statistic.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceInfo {

    public static Device getDevice(Context context) {
        String id = null;
        if (context != null) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
                id = null;
            }
        }
        if (TextUtils.isEmpty(id)) {
            id = "0000000000000000";
        }
        return new Device(id, "000000000000000", "000000000000000");
    }
}
