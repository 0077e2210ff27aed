/* Stand-in for the old Taobao SDK's entry point (not served by any registry): records the
 * configuration in SDKConfig and starts the request manager. Requests go to the mtop gateway
 * replacement (see android.taobao.apirequest.ApiConnector), not to baseUrl. */
package android.taobao.common;

import android.app.Application;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.TaoApiRequest;

public class TaoSDK {

    private static boolean initialized;

    /**
     * appName and protocol are accepted for the old signature; nothing reads them.
     */
    public static synchronized void init(Application app, String baseUrl, String appKey, String appName,
            String protocol) {
        SDKConfig.getInstance().setGlobalContext(app).setGlobalBaseUrl(baseUrl).setGlobalAppkey(appKey);
        if (!initialized && app != null) {
            initialized = true;
            TaoApiRequest.init(app);
            ApiRequestMgr.getInstance().init(app);
        }
    }
}
