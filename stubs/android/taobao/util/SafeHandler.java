/* Stand-in for the old Taobao SDK's Handler wrapper (not served by any registry): a Handler whose
 * callback exceptions are logged instead of killing the looper thread. */
package android.taobao.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SafeHandler extends Handler {

    public SafeHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            TaoLog.Loge("SafeHandler", "dispatchMessage failed: " + e);
        }
    }
}
