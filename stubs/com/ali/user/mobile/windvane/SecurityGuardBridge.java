/* Stand-in for the account SDK's "Verify" WindVane plugin (not served by any registry): there is
 * no security SDK behind it, so no action is handled (the page is told HY_NO_HANDLER). */
package com.ali.user.mobile.windvane;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class SecurityGuardBridge extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
