/* Stand-in for the login SDK (not served by any registry): single sign-on with the token another
 * app handed over. There is no other app or server to check such a token against, so this signs in
 * the configured user the normal way (Login.login). */
package com.taobao.login4android;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.taobao.android.sso.v2.model.ISsoRemoteParam;

public class TBSsoLogin {
    private TBSsoLogin() {
    }

    public static void login(Context context, Bundle ssoResult, ISsoRemoteParam param) {
        Log.d("TBSsoLogin", "sso login via normal login, appKey=" + (param == null ? null : param.getAppKey()));
        Login.login(true);
    }
}
