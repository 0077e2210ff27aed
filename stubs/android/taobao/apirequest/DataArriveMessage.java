/* Stand-in for the old Taobao SDK's request layer (not served by any registry): carries a result to the main-thread handler */
package android.taobao.apirequest;

class DataArriveMessage {

    final AsyncDataListener listener;
    final ApiResult data;

    DataArriveMessage(AsyncDataListener listener, ApiResult data) {
        this.listener = listener;
        this.data = data;
    }
}
