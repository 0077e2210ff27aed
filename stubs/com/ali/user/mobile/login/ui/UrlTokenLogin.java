/* Stand-in for the account SDK's URL token login (not served by any registry). When a web page of
 * the login flow reaches the bridge URL, its query parameters (with the page's token, token type,
 * scene and security id) go back to the opener as the activity result and the page closes. Any
 * other URL is left to the web view. */
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UrlTokenLogin {
    private static volatile boolean sHandled;

    private UrlTokenLogin() {
    }

    public static boolean handleUrl(String url, Context context, Activity activity, WebUrlHelper helper,
                                    String token, String tokenType, String scene, String securityId) {
        if (url == null || helper == null || !helper.checkWebviewBridge(url) || sHandled) {
            return false;
        }
        sHandled = true;
        Intent data = new Intent();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            data.putExtra(name, uri.getQueryParameter(name));
        }
        data.putExtra("token", token);
        data.putExtra("tokenType", tokenType);
        data.putExtra("scene", scene);
        data.putExtra("securityId", securityId);
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
        return true;
    }

    /** Allows the next page to hand back its result. */
    public static void resetLoginFlag() {
        sHandled = false;
    }
}
