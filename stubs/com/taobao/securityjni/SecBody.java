/* Stand-in for the security SDK's device-risk body (not served by any registry): nothing to
 * sign with, so the "wua" value is an empty string. */
package com.taobao.securityjni;

import android.content.ContextWrapper;

public class SecBody {

    public SecBody(ContextWrapper context) {
    }

    public String getSecBodyData(String timestamp) {
        return "";
    }
}
