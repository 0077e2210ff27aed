/* Stand-in for the single-sign-on SDK (not served by any registry). No other app can sign this one
 * in here, so a result intent only counts as a sign-on when it carries a non-empty "ssoToken"
 * extra (which nothing but a test puts there); anything else is reported to the listener as
 * "single sign-on not available". */
package com.taobao.android.sso.v2.launch;

import android.content.Intent;
import android.text.TextUtils;

import com.taobao.android.sso.v2.launch.exception.SSOException;

public class SsoLogin {
    public static final String EXTRA_SSO_TOKEN = "ssoToken";

    private SsoLogin() {
    }

    /**
     * Hands the sign-on to the Taobao app. There is none here to take it, so nothing is launched
     * and the user stays on the login page.
     */
    public static void launchTao(android.app.Activity activity, com.taobao.android.sso.v2.model.ISsoRemoteParam param) {
        android.util.Log.d("SsoLogin", "launchTao: no Taobao app to hand the sign-on to");
    }

    public static void handleResultIntent(ILoginListener listener, Intent intent) {
        if (listener == null) {
            return;
        }
        if (intent == null) {
            listener.onFail(new SSOException(SSOException.NO_RESULT, "no sign-on result"));
            return;
        }
        String token = intent.getStringExtra(EXTRA_SSO_TOKEN);
        if (TextUtils.isEmpty(token)) {
            listener.onFail(new SSOException(SSOException.NOT_AVAILABLE, "single sign-on not available"));
        } else {
            listener.onSuccess(intent);
        }
    }
}
