/* Stand-in for the Agoo push SDK's MtopProxyRequest (not served by any registry): one mtop call
 * (api, version, parameters) that TaobaoRegister sends through the gateway. */
package org.android.agoo.client;

import java.util.HashMap;
import java.util.Map;

public class MtopProxyRequest {
    private String api;
    private String v = "1.0";
    private final Map<String, String> params = new HashMap<String, String>();

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void putParams(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
