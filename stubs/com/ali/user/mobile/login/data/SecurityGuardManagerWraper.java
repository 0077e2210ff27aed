/* Stand-in for the account SDK's security-guard wrapper (not served by any registry): there is no
 * security SDK to record input behaviour, so the calls are only logged. */
package com.ali.user.mobile.login.data;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

public class SecurityGuardManagerWraper {
    private static final String TAG = "SecurityGuard";

    private SecurityGuardManagerWraper() {
    }

    public static void initPage(String page) {
        Log.d(TAG, "initPage " + page);
    }

    public static void onKeyPwdDown(EditText editText, String page, String control) {
        Log.d(TAG, "onKeyPwdDown " + page + "/" + control);
    }

    public static void onFocusChange(View view, String page, String control) {
        Log.d(TAG, "onFocusChange " + page + "/" + control);
    }

    public static void onControlClick(String page, String control) {
        Log.d(TAG, "onControlClick " + page + "/" + control);
    }
}
