/* Stand-in for the account SDK's web URL helper (not served by any registry): recognizes the
 * bridge URL that the SDK's web pages end on. */
package com.ali.user.mobile.login.ui;

import android.net.Uri;

public class WebUrlHelper {
    static final String CALLBACK = "https://www.alipay.com/webviewbridge";

    /** True when url is the bridge address (query ignored). */
    public boolean checkWebviewBridge(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String withoutScheme = uri.getAuthority() + uri.getPath();
        Uri callback = Uri.parse(CALLBACK);
        return withoutScheme.equals(callback.getAuthority() + callback.getPath());
    }
}
