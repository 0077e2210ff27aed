/* Stand-in for the AliWeex SDK (com.alibaba.aliweex, not served by any registry): starts the
 * engine (registering the "navigationBar" module, which forwards to the app's navigation bar
 * adapter) and keeps the page URL a crash report would name. */
package com.alibaba.aliweex;

import com.alibaba.aliweex.adapter.module.WXNavigationBarModule;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

public class AliWXSDKEngine {
    private static volatile String sCurCrashUrl = "";
    private static volatile boolean sInitialized;

    public static synchronized void initSDKEngine() {
        if (sInitialized) {
            return;
        }
        if (WXEnvironment.sApplication == null) {
            WXEnvironment.sApplication = AliWeex.getInstance().getApplication();
        }
        try {
            WXSDKEngine.registerModule("navigationBar", WXNavigationBarModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void setCurCrashUrl(String url) {
        sCurCrashUrl = url;
    }

    public static String getCurCrashUrl() {
        return sCurCrashUrl;
    }
}
