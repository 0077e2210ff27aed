/* Stand-in for the account SDK (not served by any registry): device tokens, made once per process
 * (there is no security SDK to issue them). */
package com.ali.user.mobile.info;

import java.util.UUID;

public class AppInfo {
    private static AppInfo sInstance;

    private final String umidToken = UUID.randomUUID().toString().replace("-", "");
    private final String apdid = UUID.randomUUID().toString().replace("-", "");

    private AppInfo() {
    }

    public static synchronized AppInfo getInstance() {
        if (sInstance == null) {
            sInstance = new AppInfo();
        }
        return sInstance;
    }

    public String getUmidToken() {
        return umidToken;
    }

    public String getApdid() {
        return apdid;
    }

    /** The device's UMID (the same token as getUmidToken). */
    public String getUmid() {
        return umidToken;
    }
}
