/*
 * Answers "getUa" with the environment config's ttid as the result string.
 */
package com.taobao.tdvideo.webview.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.taobao.tdvideo.core.envconfig.EnvConfig;

public class DXTaoDaUa extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        boolean result = false;
        if ("getUa".equals(action)) {
            WVResult wvResult = new WVResult();
            wvResult.setResult(EnvConfig.EnvProperties().getTtid());
            callbackContext.success(wvResult);
            result = true;
        } else {
            callbackContext.error();
        }
        return result;
    }
}
