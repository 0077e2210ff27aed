/* Stand-in for a helper class of the old Taobao SDK's DeviceIDManager (not served by any
 * registry): gives the stored device id, else asks the server for one. */
package android.taobao.deviceid;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.Callable;

class DeviceIdFetchTask implements Callable<String> {

    final DeviceIDManager manager;
    final Context context;

    DeviceIdFetchTask(DeviceIDManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public String call() {
        String id = manager.loadDeviceId(context);
        if (TextUtils.isEmpty(id)) {
            id = manager.requestDeviceId(context);
        }
        return id;
    }
}
