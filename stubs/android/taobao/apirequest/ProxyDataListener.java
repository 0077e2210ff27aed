/* Stand-in for the old Taobao SDK's request layer (not served by any registry): parses an ApiProxy answer with its MTOP helper and hands it to the proxy's
 * listener */
package android.taobao.apirequest;

class ProxyDataListener implements AsyncDataListener {

    ApiProxy proxy;
    final MTOPConnectorHelper helper;
    final ApiProperty property;
    ApiID apiId;

    ProxyDataListener(ApiProxy proxy, MTOPConnectorHelper helper, ApiProperty property) {
        this.proxy = proxy;
        this.helper = helper;
        this.property = property;
    }

    void setApiId(ApiID apiId) {
        this.apiId = apiId;
    }

    void setApiProxy(ApiProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onDataArrive(ApiResult result) {
        ApiResult out = result;
        if (result != null && result.isSuccess() && helper != null) {
            Object parsed = helper.syncPaser(result.bytedata);
            if (parsed instanceof ApiResult) {
                out = (ApiResult) parsed;
            } else {
                result.data = parsed;
            }
        }
        MultiTaskAsyncDataListener listener = proxy != null ? proxy.getListener() : null;
        if (listener != null) {
            listener.onDataArrive(apiId, out);
        }
    }
}
