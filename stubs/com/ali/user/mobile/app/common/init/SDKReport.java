/* Stand-in for the account SDK's start-up report (not served by any registry): there is no
 * Alipay to look for, so the report is only logged. */
package com.ali.user.mobile.app.common.init;

import android.util.Log;

public class SDKReport {
    private static final SDKReport INSTANCE = new SDKReport();

    private SDKReport() {
    }

    public static SDKReport getInstance() {
        return INSTANCE;
    }

    public void reportAlipayInfo() {
        Log.d("SDKReport", "reportAlipayInfo");
    }
}
