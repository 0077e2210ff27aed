/* Stand-in for the UC web kernel's SDK entry (not served by any registry): the kernel's calls by
   number. There is no UC kernel in this build, so a call is only logged and gives null. */
package com.uc.webview.export.internal;

import android.util.Log;

public class SDKFactory {
    private SDKFactory() {
    }

    public static Object invoke(int key, Object... args) {
        Log.d("SDKFactory", "invoke " + key);
        return null;
    }
}
