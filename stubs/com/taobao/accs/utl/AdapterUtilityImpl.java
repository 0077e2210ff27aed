/* Stand-in for the push-connection SDK (not served by any registry): the device id the push
 * channel is registered under, made once and kept in the app's preferences. */
package com.taobao.accs.utl;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdapterUtilityImpl {
    private static final String PREFS = "accs_stand_in";
    private static final String KEY_DEVICE_ID = "device_id";

    private AdapterUtilityImpl() {
    }

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_DEVICE_ID, id).commit();
        }
        return id;
    }
}
