/* Stand-in for the old Taobao SDK's request layer (not served by any registry): receives the parsed result of one ApiProxy call on the main thread */
package android.taobao.apirequest;

public interface MultiTaskAsyncDataListener {

    void onDataArrive(ApiID apiId, ApiResult result);
}
