/* Stand-in for the WindVane SDK (not served by any registry): the standard "Base" plugin that apps extend; it knows no
   action itself, so unknown actions fall through to the bridge's "no handler" answer. */
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class WVBase extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
