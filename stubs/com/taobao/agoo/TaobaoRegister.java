/* Part of the push SDK stand-in (com.taobao.agoo, not served by any registry): registration is
 * the gateway poll of PushPoller; the device token is a random id kept in the app's preferences;
 * mtop calls go to the gateway (mtopsdk.mtop.intf.MtopGateway). Notification settings are kept
 * for nothing else to read. */
package com.taobao.agoo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

import mtopsdk.mtop.intf.MtopGateway;

import org.android.agoo.client.IMtopAsynClient;
import org.android.agoo.client.Mode;
import org.android.agoo.client.MtopProxyRequest;

public final class TaobaoRegister {
    private static final String TAG = "TaobaoRegister";

    private TaobaoRegister() {
    }

    public static void setAgooMode(Context context, Mode mode) {
        Log.d(TAG, "mode " + mode);
    }

    public static void setDebug(Context context, boolean debug, boolean saveLog) {
    }

    public static void setNotificationIcon(Context context, int icon) {
    }

    public static void setNotificationSound(Context context, boolean sound) {
    }

    public static void setNotificationVibrate(Context context, boolean vibrate) {
    }

    /** Starts receiving pushes and tells the app's intent service its device token. */
    public static void register(Context context, String appKey, String appSecret, String ttid) {
        Context app = context.getApplicationContext();
        PushPoller.start(app);
        PushPoller.deliverRegistered(app, getRegistrationId(app));
    }

    public static synchronized String getRegistrationId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("agoo_register", Context.MODE_PRIVATE);
        String token = sp.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_token", token).apply();
        }
        return token;
    }

    public static JSONObject sendSynMtop(Context context, MtopProxyRequest request) {
        return MtopGateway.call(request.getApi(), request.getV(), request.getParams(), false);
    }

    public static void sendAsynMtop(final Context context, final MtopProxyRequest request, final IMtopAsynClient client) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject answer = sendSynMtop(context, request);
                if (client == null) {
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (MtopGateway.isSuccess(answer)) {
                            Object data = answer.get("data");
                            client.onSuccess(data == null ? "{}" : data.toString());
                        } else {
                            String[] ret = MtopGateway.retOf(answer).split("::", 2);
                            client.onFailure(ret[0], ret.length > 1 ? ret[1] : ret[0]);
                        }
                    }
                });
            }
        }, "agoo-mtop").start();
    }
}
