/* Stand-in for the Weex renderer SDK (com.taobao.weex, not served by any registry): whether the
 * running app is a debuggable build, read from the application set by AliWeex/WXSDKEngine. */
package com.taobao.weex;

import android.app.Application;
import android.content.pm.ApplicationInfo;

public class WXEnvironment {
    public static Application sApplication;

    public static boolean isApkDebugable() {
        if (sApplication == null) {
            return false;
        }
        try {
            return (sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
