/*
 * Handles a "popWindow" bridge action by finishing the activity that hosts the page; other actions
 * return false.
 */
package com.taobao.tdvideo.webview.jsbridge;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class DXRouterModule extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext context) {
        boolean result = false;
        // The plugin context must be an Activity here, or the cast throws.
        if ("popWindow".equals(action)) {
            ((Activity)this.mContext).finish();
            result = true;
        }
        return result;
    }
}
