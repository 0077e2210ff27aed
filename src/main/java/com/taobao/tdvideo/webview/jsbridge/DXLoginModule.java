package com.taobao.tdvideo.webview.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.taobao.tdvideo.core.login.UserLogin;
import com.taobao.tdvideo.main.user.CustomLoginCallBack;

public class DXLoginModule extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        boolean result = false;
        if ("ssoLogin".equals(action)) {
            callSSOLogin();
            result = true;
        }
        return result;
    }

    private void callSSOLogin() {
        if (!UserLogin.isLogined()) {
            UserLogin.loginWithUi(new CustomLoginCallBack());
        }
    }
}
