/* Stand-in for the push-connection SDK's service base class (not served by any registry). The
 * connection hands a service what arrives for its service id as a started-service intent; the
 * extra "command" says what happened, the other extras carry the values:
 *   "data"     -> onData(serviceId, userId, dataId, data)      extras "serviceId", "userId", "dataId", "data" (byte[])
 *   "bind"     -> onBind(serviceId, errorCode)                  extras "serviceId", "errorCode" (int)
 *   "unbind"   -> onUnbind(serviceId, errorCode)
 *   "send"     -> onSendData(serviceId, dataId, errorCode)
 *   "response" -> onResponse(serviceId, dataId, errorCode, data)
 * each with an ExtraInfo whose fromPackage is the intent's "fromPackage" extra. Services are named
 * per service id through ACCSManager.registerSerivce. */
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.Serializable;

public abstract class TaoBaseService extends Service {
    public static final String EXTRA_COMMAND = "command";

    /** What the connection knows about where a message came from. */
    public static class ExtraInfo implements Serializable {
        public String fromPackage;
        public String fromHost;
    }

    public abstract void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo);

    public abstract void onBind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo);

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            dispatch(intent);
        }
        return START_NOT_STICKY;
    }

    private void dispatch(Intent intent) {
        String command = intent.getStringExtra(EXTRA_COMMAND);
        String serviceId = intent.getStringExtra("serviceId");
        String dataId = intent.getStringExtra("dataId");
        int errorCode = intent.getIntExtra("errorCode", 200);
        ExtraInfo info = new ExtraInfo();
        info.fromPackage = intent.getStringExtra("fromPackage");
        if ("data".equals(command)) {
            onData(serviceId, intent.getStringExtra("userId"), dataId, intent.getByteArrayExtra("data"), info);
        } else if ("bind".equals(command)) {
            onBind(serviceId, errorCode, info);
        } else if ("unbind".equals(command)) {
            onUnbind(serviceId, errorCode, info);
        } else if ("send".equals(command)) {
            onSendData(serviceId, dataId, errorCode, info);
        } else if ("response".equals(command)) {
            onResponse(serviceId, dataId, errorCode, intent.getByteArrayExtra("data"), info);
        } else {
            Log.d("TaoBaseService", "unknown command " + command);
        }
    }
}
