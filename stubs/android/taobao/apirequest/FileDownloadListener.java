/* Stand-in for the old Taobao SDK's request layer (not served by any registry): closes the download file before handing the result on */
package android.taobao.apirequest;

import java.io.FileOutputStream;

class FileDownloadListener implements AsyncDataListener {

    final ApiRequestMgr owner;
    final AsyncDataListener listener;
    final FileOutputStream out;

    FileDownloadListener(ApiRequestMgr owner, AsyncDataListener listener, FileOutputStream out) {
        this.owner = owner;
        this.listener = listener;
        this.out = out;
    }

    @Override
    public void onDataArrive(ApiResult result) {
        try {
            out.close();
        } catch (Exception ignored) {
            // already closed
        }
        if (listener != null) {
            listener.onDataArrive(result);
        }
    }
}
