/* Stand-in for the old Taobao SDK's request layer (not served by any registry): parses an answer with its ConnectorHelper before handing it on; the parsed object
 * goes into ApiResult.data */
package android.taobao.apirequest;

class HelperDataListener implements AsyncDataListener {

    final ApiRequestMgr owner;
    final AsyncDataListener listener;
    final ConnectorHelper helper;
    final ApiProperty property;
    ApiID apiId;

    HelperDataListener(ApiRequestMgr owner, AsyncDataListener listener, ConnectorHelper helper, ApiProperty property) {
        this.owner = owner;
        this.listener = listener;
        this.helper = helper;
        this.property = property;
    }

    void setApiId(ApiID apiId) {
        this.apiId = apiId;
    }

    @Override
    public void onDataArrive(ApiResult result) {
        if (result != null && helper != null) {
            result.data = helper.syncPaser(result.isSuccess() && result.bytedata != null ? result.bytedata : new byte[0]);
        }
        if (listener != null) {
            listener.onDataArrive(result);
        }
    }
}
