/* Stand-in for the login SDK (not served by any registry): keeps the context the login state is
 * tracked for. */
package com.taobao.login4android.constants;

import android.content.Context;

public class LoginStatus {
    private static Context sContext;

    private LoginStatus() {
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
