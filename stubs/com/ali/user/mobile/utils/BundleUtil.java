/* Stand-in for the account SDK's bundle helper (not served by any registry): a URL query as a
 * bundle of strings. */
package com.ali.user.mobile.utils;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class BundleUtil {
    private BundleUtil() {
    }

    /** "a=1&b=x" gives {a:"1", b:"x"} (values URL-decoded); null for an empty query. */
    public static Bundle serialBundle(String query) {
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            bundle.putString(Uri.decode(key), Uri.decode(value));
        }
        return bundle;
    }
}
