/* Stand-in for the old Taobao SDK's request layer (not served by any registry): runs one connection on a queue thread and hands the result to its listener on the
 * main thread */
package android.taobao.apirequest;

import android.os.Message;

import java.util.concurrent.Callable;

class ApiRequestTask implements Callable<ApiResult> {

    final ApiRequestQueue queue;
    final ApiConnector connector;
    final ApiProperty property;

    ApiRequestTask(ApiRequestQueue queue, ApiConnector connector, ApiProperty property) {
        this.queue = queue;
        this.connector = connector;
        this.property = property;
    }

    @Override
    public ApiResult call() {
        ApiResult result = connector.syncConnect();
        int retry = property != null ? property.maxRetry : 0;
        while (retry-- > 0 && result.resultCode == ApiConnector.RESULT_NETWORK_ERROR && !connector.isCancelled()) {
            result = connector.syncConnect();
        }
        AsyncDataListener listener = connector.getDataListener();
        if (listener != null && !connector.isCancelled()) {
            ApiRequestMgr mgr = ApiRequestMgr.getInstance();
            Message msg = mgr.handler.obtainMessage();
            msg.obj = new DataArriveMessage(listener, result);
            mgr.handler.sendMessage(msg);
        }
        return result;
    }
}
