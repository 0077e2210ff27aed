/* Stand-in for the old Taobao SDK's request layer (not served by any registry): receives a connection result on the main thread */
package android.taobao.apirequest;

public interface AsyncDataListener {

    void onDataArrive(ApiResult result);
}
