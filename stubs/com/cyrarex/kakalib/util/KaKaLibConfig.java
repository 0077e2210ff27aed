/* Stand-in for the kaka scan SDK's global settings, set by the host app before scanning. */
package com.cyrarex.kakalib.util;

import android.content.Context;

public final class KaKaLibConfig {
    /** true: the ".co" cooperation APIs (with packId) are used. */
    public static boolean USE_CO_API = false;
    public static String clientIdentification = "";
    public static String clientAppkey = "";
    /** true: the open-camera cover is shown while the camera closes. */
    public static boolean needInitAnim = false;
    public static boolean useFrontCameraDefault = false;

    private static Context appContext;

    private KaKaLibConfig() {
    }

    public static void sdkGlobalInit(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }
}
