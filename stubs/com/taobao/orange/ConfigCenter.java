/* Stand-in for the remote-config SDK's config center (not served by any registry). Configs come
 * from system properties (see OrangeConfig), so a new config index announced by the server has
 * nowhere to be loaded from: updateIndex only logs it. */
package com.taobao.orange;

import android.util.Log;

public class ConfigCenter {
    private static final ConfigCenter INSTANCE = new ConfigCenter();

    private ConfigCenter() {
    }

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    public void updateIndex(String url, String md5) {
        Log.d("ConfigCenter", "config index " + url + " md5=" + md5 + " not loaded: no config server");
    }
}
