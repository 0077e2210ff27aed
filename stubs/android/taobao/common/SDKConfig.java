/* Stand-in for the old Taobao SDK's global configuration (not served by any registry): holds the
 * app key, secret, TTID, base URL and context that TaoSDK.init or the app set. Without a set
 * context it falls back to the running Application. */
package android.taobao.common;

import android.content.Context;
import android.taobao.apirequest.IEcodeProvider;

public class SDKConfig {

    private static final SDKConfig INSTANCE = new SDKConfig();

    private volatile Context globalContext;
    private volatile String globalAppkey;
    private volatile String globalAppSecret;
    private volatile String globalTTID;
    private volatile String globalBaseUrl;
    private volatile IEcodeProvider globalIEcodeProvider;

    private SDKConfig() {
    }

    public static SDKConfig getInstance() {
        return INSTANCE;
    }

    public Context getGlobalContext() {
        if (globalContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    globalContext = (Context) app;
                }
            } catch (Throwable ignored) {
                // no running application
            }
        }
        return globalContext;
    }

    public SDKConfig setGlobalContext(Context context) {
        this.globalContext = context == null ? null : context.getApplicationContext();
        return this;
    }

    public String getGlobalAppkey() {
        return globalAppkey;
    }

    public SDKConfig setGlobalAppkey(String appkey) {
        this.globalAppkey = appkey;
        return this;
    }

    public String getGlobalAppSecret() {
        return globalAppSecret;
    }

    public SDKConfig setGlobalAppSecret(String appSecret) {
        this.globalAppSecret = appSecret;
        return this;
    }

    public String getGlobalTTID() {
        return globalTTID;
    }

    public SDKConfig setGlobalTTID(String ttid) {
        this.globalTTID = ttid;
        return this;
    }

    /**
     * Unset, it is the gateway replacement's URL (system property "mtop.gateway"), else the marker
     * "mtop://gateway/": ApiConnector sends every mtop call to the gateway whatever the host, but
     * the request builders need some base to put the query on.
     */
    public String getGlobalBaseUrl() {
        if (globalBaseUrl != null && globalBaseUrl.trim().length() > 0) {
            return globalBaseUrl;
        }
        String gateway = System.getProperty("mtop.gateway");
        return gateway != null && gateway.trim().length() > 0 ? gateway : "mtop://gateway/";
    }

    public SDKConfig setGlobalBaseUrl(String baseUrl) {
        this.globalBaseUrl = baseUrl;
        return this;
    }

    /** Null unless the app set one; callers then send no ecode. */
    public IEcodeProvider getGlobalIEcodeProvider() {
        return globalIEcodeProvider;
    }
}
