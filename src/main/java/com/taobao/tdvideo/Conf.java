package com.taobao.tdvideo;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.taobao.mobile.top.RawTopClient;
import com.taobao.tdvideo.manager.TopGatewayClient;

/**
 * Switches and the TOP client shared by the first version's screens and tasks.
 */
public final class Conf {

    private Conf() {
    }

    /** The TOP API client; its calls go to the gateway (see TopGatewayClient). */
    public static final RawTopClient TOP = new TopGatewayClient();

    /** When set, screen callbacks catch and report their exceptions instead of crashing. */
    public static boolean isTryCatch = true;

    /** Turns on UtilLog.debugLog output. */
    public static boolean needDebugLog = false;

    /**
     * Called once the application has started: a debug or debuggable build gets the debug log.
     */
    public static void debug(Application application) {
        boolean debuggable = application != null
                && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (debuggable || BuildConfig.DEBUG) {
            needDebugLog = true;
        }
        Log.d("Conf", "debuggable=" + debuggable + " debugLog=" + needDebugLog + " tryCatch=" + isTryCatch);
    }
}
