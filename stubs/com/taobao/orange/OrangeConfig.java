/* Stand-in for the remote-config SDK (not served by any registry). There is no config server:
 * getConfig(namespace, key, default) returns the system property "orange.<namespace>.<key>" when set,
 * else the default. */
package com.taobao.orange;

import android.content.Context;
import android.util.Log;

public class OrangeConfig {
    private static final OrangeConfig INSTANCE = new OrangeConfig();
    private Context context;

    private OrangeConfig() {
    }

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        Log.d("OrangeConfig", "init");
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        String value = System.getProperty("orange." + namespace + "." + key);
        return value != null ? value : defaultValue;
    }
}
