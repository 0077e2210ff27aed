/* Stand-in for the user-tracking analytics SDK (not served by any registry): signing through the
 * security SDK; the stand-in uploads nothing, so it only keeps the app key. */
package com.ut.mini.core.sign;

public class UTSecuritySDKRequestAuthentication implements IUTRequestAuthentication {
    private final String appKey;

    public UTSecuritySDKRequestAuthentication(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String getAppkey() {
        return appKey;
    }
}
