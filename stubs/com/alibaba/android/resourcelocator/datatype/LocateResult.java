/* Stand-in for the resource locator SDK's result (not served by any registry): whether the URI
   was resolved and the intent that opens it. */
package com.alibaba.android.resourcelocator.datatype;

import android.content.Intent;

public class LocateResult {
    public static final LocateResult FAIL_RESULT = new LocateResult(false, null);

    public final boolean success;
    public final Intent intent;

    public LocateResult(boolean success, Intent intent) {
        this.success = success;
        this.intent = intent;
    }
}
