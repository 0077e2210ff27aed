/*
 * Stand-in for the old WeChat open SDK (not served by any registry). WeChat itself is not rebuilt: the
 * handle checks a request as the SDK does (registered app id, well-formed message) and records the
 * last request it accepted; tests read it with getLastRequest() / getLastAppId().
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.text.TextUtils;

public final class WXAPIFactory {
    private static BaseReq sLastRequest;
    private static String sLastAppId;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(appId);
    }

    /** The last request WeChat accepted, or null. */
    public static synchronized BaseReq getLastRequest() {
        return sLastRequest;
    }

    /** The app id the last accepted request was sent under. */
    public static synchronized String getLastAppId() {
        return sLastAppId;
    }

    public static synchronized void clearLastRequest() {
        sLastRequest = null;
        sLastAppId = null;
    }

    private static final class Api implements IWXAPI {
        private final String mAppId;
        private String mRegisteredAppId;

        Api(String appId) {
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (TextUtils.isEmpty(appId) || (mAppId != null && !mAppId.equals(appId))) {
                return false;
            }
            mRegisteredAppId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (mRegisteredAppId == null || req == null || !req.checkArgs()) {
                return false;
            }
            synchronized (WXAPIFactory.class) {
                sLastRequest = req;
                sLastAppId = mRegisteredAppId;
            }
            return true;
        }
    }
}
