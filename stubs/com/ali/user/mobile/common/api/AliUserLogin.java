/* Stand-in for the account SDK (not served by any registry). There is no login page: opening it
 * signs in the configured test user (see com.taobao.login4android.Login). */
package com.ali.user.mobile.common.api;

import android.content.Context;

import com.taobao.login4android.Login;

public class AliUserLogin {
    public static LoginApprearanceExtensions mAppreanceExtentions;

    private static final AliUserLogin INSTANCE = new AliUserLogin();

    public AliUserLogin() {
    }

    public static AliUserLogin getInstance() {
        return INSTANCE;
    }

    public static void setLoginAppreanceExtions(LoginApprearanceExtensions extensions) {
        mAppreanceExtentions = extensions;
    }

    public void openLoginPage(Context context) {
        Login.login(true);
    }
}
