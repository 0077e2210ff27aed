/*
 * Exposes an "ssoLogin" bridge action to web pages. If the user is already logged in, the page's
 * callback succeeds at once; otherwise the login UI is shown and the callback succeeds only after
 * a successful login.
 */
package com.taobao.tdvideo.webview.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.taobao.tdvideo.core.login.UserLogin;
import com.taobao.tdvideo.main.user.CustomLoginCallBack;

public class DXLoginModule extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        // Any action other than "ssoLogin" leaves this false, so the action is reported as not
        // handled.
        boolean result = false;
        if ("ssoLogin".equals(action)) {
            callSSOLogin(wvCallBackContext);
            result = true;
        }
        return result;
    }

    private void callSSOLogin(final WVCallBackContext wvCallBackContext) {
        if (!UserLogin.isLogined()) {
            UserLogin.loginWithUi(new CustomLoginCallBack() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    wvCallBackContext.success();
                }
            });
        } else {
            wvCallBackContext.success();
        }
    }
}
