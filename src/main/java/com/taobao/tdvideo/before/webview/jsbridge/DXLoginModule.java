/*
 * Bridges the web page's "ssoLogin" call to native login. With a valid session the callback
 * succeeds at once; otherwise the login page opens, and the callback succeeds only after login
 * completes, followed by a reload of the calling web view.
 */
package com.taobao.tdvideo.before.webview.jsbridge;

import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebView;

import com.taobao.tdvideo.before.main.user.CustomLoginCallBack;
import com.taobao.tdvideo.core.external.login.UserLogin;

public class DXLoginModule extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext context) {
        boolean result = false;
        // Other actions return false so the bridge knows they went unhandled; for ssoLogin, true
        // is returned before any asynchronous login finishes.
        if ("ssoLogin".equals(action)) {
            loginAndRefresh(context);
            result = true;
        }
        return result;
    }

    private void loginAndRefresh(final WVCallBackContext context) {
        if (!UserLogin.isSessionValid()) {
            UserLogin.openLoginPageWithCallback(new CustomLoginCallBack() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    context.success();
                    IWVWebView webView = context.getWebview();
                    // The two web view types report liveness through differently named methods, so
                    // each is cast on its own; a view of neither type is not refreshed.
                    if (webView instanceof WVWebView) {
                        if (((WVWebView) webView).isAlive()) {
                            webView.refresh();
                        }
                    } else if (webView instanceof WVUCWebView) {
                        if (((WVUCWebView) webView).isLive()) {
                            webView.refresh();
                        }
                    }
                }
            });
        } else {
            context.success();
        }
    }
}
