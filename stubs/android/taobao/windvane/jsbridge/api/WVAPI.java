/* Stand-in for the WindVane SDK (not served by any registry): registers the standard plugins. */
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVPluginManager;

public class WVAPI {

    public static final String PLUGIN_BASE = "Base";

    public static void setup() {
        WVPluginManager.registerPlugin(PLUGIN_BASE, WVBase.class);
        WVPluginManager.registerPlugin("WVCamera", WVCamera.class);
    }
}
