/* Stand-in for the mtop SDK's device-id service (not served by any registry): gives each app key a
 * random device id, made once and kept in the app's SharedPreferences. */
package mtopsdk.mtop.deviceid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public final class DeviceIDManager {

    private static final DeviceIDManager INSTANCE = new DeviceIDManager();

    private DeviceIDManager() {
    }

    public static DeviceIDManager getInstance() {
        return INSTANCE;
    }

    /** The returned future is already done. */
    public Future<String> getDeviceID(final Context context, final String appKey) {
        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() {
                return deviceId(context, appKey);
            }
        });
        task.run();
        return task;
    }

    private static synchronized String deviceId(Context context, String appKey) {
        SharedPreferences sp = context.getSharedPreferences("mtopsdk_device_id", Context.MODE_PRIVATE);
        String key = "deviceId_" + appKey;
        String id = sp.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(key, id).commit();
        }
        return id;
    }
}
