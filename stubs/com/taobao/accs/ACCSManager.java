/* Stand-in for the push-connection SDK (not served by any registry; push is not rebuilt). There is
 * no push server: binding the app always succeeds (callbacks come later on the main looper), tells
 * the app's intent service it is registered, and starts com.taobao.agoo.PushPoller, which fetches
 * messages from the gateway (system property "mtop.gateway") and hands them to that service.
 * User binding is recorded (getBoundUserId, getUserBindHistory), and so are the service classes named
 * per service id (registerSerivce, getServiceClass); unbindApp undoes bindApp. A message PushPoller fetches for a registered
 * service id (its "serviceId") goes to that service instead (deliverData). */
package com.taobao.accs;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.utl.AdapterUtilityImpl;
import com.taobao.agoo.PushPoller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ACCSManager {
    private static final String TAG = "ACCSManager";
    /** Error code reported for a user bind without a user id. */
    public static final int ERROR_NO_USER = 300;
    private static final ACCSManager INSTANCE = new ACCSManager();

    private static Context sContext;
    private static volatile int sMode;
    private static volatile String sAppKey;
    private static volatile String sTtid;
    private static volatile boolean sAppBound;
    private static volatile String sBoundUserId;
    private static IAppReceiver sReceiver;
    private static final List<String> sUserBindHistory = new ArrayList<String>();
    private static final Map<String, String> sServices = new HashMap<String, String>();

    private ACCSManager() {
    }

    public static String getDefaultConfig(Context context) {
        return "default";
    }

    public static ACCSManager getAccsInstance(Context context, String appKey, String configTag) {
        remember(context);
        return INSTANCE;
    }

    public static void setMode(Context context, int mode) {
        remember(context);
        sMode = mode;
    }

    public static int getMode() {
        return sMode;
    }

    public static void setAppkey(Context context, String appKey, int mode) {
        remember(context);
        sAppKey = appKey;
        sMode = mode;
    }

    public static void bindApp(Context context, String appKey, String ttid, IAppReceiver receiver) {
        bindApp(context, appKey, null, ttid, receiver);
    }

    public static void bindApp(final Context context, String appKey, String appSecret, String ttid,
                               final IAppReceiver receiver) {
        remember(context);
        sAppKey = appKey;
        sTtid = ttid;
        synchronized (ACCSManager.class) {
            sReceiver = receiver;
        }
        sAppBound = true;
        Log.d(TAG, "bindApp appKey=" + appKey + " ttid=" + ttid + " mode=" + sMode);
        final Context app = sContext;
        post(new Runnable() {
            @Override
            public void run() {
                if (receiver != null) {
                    receiver.onBindApp(200);
                }
                if (app != null) {
                    PushPoller.deliverRegistered(app, AdapterUtilityImpl.getDeviceId(app));
                    PushPoller.start(app);
                }
            }
        });
    }

    /** Undoes bindApp: the app is no longer bound and PushPoller stops. */
    public static void unbindApp(Context context) {
        remember(context);
        final IAppReceiver receiver;
        synchronized (ACCSManager.class) {
            receiver = sReceiver;
        }
        sAppBound = false;
        PushPoller.stop();
        Log.d(TAG, "unbindApp");
        if (receiver != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    receiver.onUnbindApp(200);
                }
            });
        }
    }

    public static void bindUser(Context context, final String userId) {
        remember(context);
        final IAppReceiver receiver;
        synchronized (ACCSManager.class) {
            receiver = sReceiver;
            sUserBindHistory.add("bind:" + userId);
        }
        final boolean ok = !TextUtils.isEmpty(userId);
        if (ok) {
            sBoundUserId = userId;
        }
        Log.d(TAG, "bindUser " + userId + (ok ? "" : " (no user id)"));
        if (receiver != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    receiver.onBindUser(userId, ok ? 200 : ERROR_NO_USER);
                }
            });
        }
    }

    public static void unbindUser(Context context) {
        remember(context);
        final IAppReceiver receiver;
        synchronized (ACCSManager.class) {
            receiver = sReceiver;
            sUserBindHistory.add("unbind:" + sBoundUserId);
        }
        Log.d(TAG, "unbindUser " + sBoundUserId);
        sBoundUserId = null;
        if (receiver != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    receiver.onUnbindUser(200);
                }
            });
        }
    }

    /** Names the service (a com.taobao.accs.base.TaoBaseService) that gets what arrives for
     * serviceId; getServiceClass answers it. */
    public static void registerSerivce(Context context, String serviceId, String className) {
        remember(context);
        synchronized (ACCSManager.class) {
            sServices.put(serviceId, className);
        }
        Log.d(TAG, "service " + serviceId + " -> " + className);
    }

    public static String getServiceClass(String serviceId) {
        synchronized (ACCSManager.class) {
            return sServices.get(serviceId);
        }
    }

    /** Hands data that arrived for serviceId to the service registered for it as Android starts a
     * service: a new object of that class (not attached to the app) gets the "data" intent (see
     * TaoBaseService) in onStartCommand. False when no service is registered for serviceId. */
    public static boolean deliverData(Context context, String serviceId, String dataId, byte[] data) {
        String className = getServiceClass(serviceId);
        if (className == null) {
            return false;
        }
        Intent intent = new Intent().setClassName(context.getPackageName(), className)
                .putExtra(TaoBaseService.EXTRA_COMMAND, "data").putExtra("serviceId", serviceId)
                .putExtra("dataId", dataId).putExtra("data", data);
        try {
            ((TaoBaseService) Class.forName(className).newInstance()).onStartCommand(intent, 0, 1);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "no service " + className + ": " + e);
        }
        return true;
    }

    public static boolean isAppBinded() {
        return sAppBound;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static String getTtid() {
        return sTtid;
    }

    public static String getBoundUserId() {
        return sBoundUserId;
    }

    /** "bind:<userId>" and "unbind:<userId>" entries, oldest first. */
    public static List<String> getUserBindHistory() {
        synchronized (ACCSManager.class) {
            return new ArrayList<String>(sUserBindHistory);
        }
    }

    private static void remember(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
