/* Stand-in for the security SDK's static data store (not served by any registry): the app keys it
 * hands out come from the system property "app.appKey.<index>", else "app.appKey", else
 * "APP_KEY_PLACEHOLDER" (the value the app itself passes to Login.init). */
package com.taobao.securityjni;

import android.content.ContextWrapper;

public class StaticDataStore {

    private final ContextWrapper context;

    public StaticDataStore(ContextWrapper context) {
        this.context = context;
    }

    /** Index 0 release, 1 pre-release, 2 daily. */
    public String getAppKeyByIndex(int index) {
        String key = System.getProperty("app.appKey." + index);
        if (key == null || key.length() == 0) {
            key = System.getProperty("app.appKey", "APP_KEY_PLACEHOLDER");
        }
        return key;
    }
}
