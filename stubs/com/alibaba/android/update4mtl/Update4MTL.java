/* Stand-in for the update SDK (not served by any registry). execute(..) asks the gateway
 * (MtopGateway.call("mtop.update.check", "1.0", {"group": <init group>, "version": <app
 * versionName>}, false)) on a worker thread and hands the answer to the app's IUpdateCallback as an
 * AnyNetwork ANResponse whose body is the answer's data JSON: onPreExecute(context) at once on the
 * caller's thread, execute(context, response) on the worker, onPostExecute(context, response) on
 * the main looper. */
package com.alibaba.android.update4mtl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.anynetwork.core.ANResponse;
import com.alibaba.android.update.IUpdateCallback;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.MtopGateway;

public class Update4MTL {
    private static final String TAG = "Update4MTL";
    public static final String API_UPDATE_CHECK = "mtop.update.check";
    private static final Update4MTL INSTANCE = new Update4MTL();

    private volatile Context mContext;
    private volatile String mGroup;
    private volatile String mTtid;
    private volatile int mEnv;
    private volatile String mServiceName;

    private Update4MTL() {
    }

    public static Update4MTL getInstance() {
        return INSTANCE;
    }

    /** anService is the AnyNetwork service the real SDK would send through; the stand-in goes to the
     * gateway directly. */
    public void init(Context context, String group, String ttid, int env, String serviceName, Object anService) {
        mContext = context == null ? null : context.getApplicationContext();
        mGroup = group;
        mTtid = ttid;
        mEnv = env;
        mServiceName = serviceName;
        Log.d(TAG, "init group=" + group + " ttid=" + ttid + " env=" + env + " service=" + serviceName);
    }

    public String getGroup() {
        return mGroup;
    }

    /** params: extra request parameters (may be null). */
    public void execute(final Context context, Map<String, String> params, final IUpdateCallback callback) {
        if (callback == null) {
            return;
        }
        final Map<String, String> data = new HashMap<String, String>();
        if (params != null) {
            data.putAll(params);
        }
        if (mGroup != null) {
            data.put("group", mGroup);
        }
        String version = versionName(context != null ? context : mContext);
        if (version != null) {
            data.put("version", version);
        }
        callback.onPreExecute(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ANResponse response = check(data);
                callback.execute(context, response);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPostExecute(context, response);
                    }
                });
            }
        }, "update-check").start();
    }

    /** The gateway call itself (synchronous), as an ANResponse. */
    public static ANResponse check(Map<String, String> data) {
        JSONObject result = MtopGateway.call(API_UPDATE_CHECK, "1.0", data, false);
        ANResponse response = new ANResponse().setBaseResponseCode(0);
        JSONArray ret = result == null ? null : result.getJSONArray("ret");
        String first = ret == null || ret.isEmpty() ? "" : String.valueOf(ret.get(0));
        int sep = first.indexOf("::");
        response.setNetworkResponseMessage(sep < 0 ? first : first.substring(sep + 2));
        if (first.startsWith("SUCCESS")) {
            JSONObject body = result.getJSONObject("data");
            String json = body == null ? "{}" : body.toJSONString();
            response.setNetworkIsSuccess(true).setNetworkResponseCode("200")
                    .setNetworkResponseByteBody(json.getBytes(Charset.forName("UTF-8")));
        } else {
            response.setNetworkIsSuccess(false).setNetworkResponseCode(sep < 0 ? first : first.substring(0, sep));
            Log.d(TAG, "update check answered " + first);
        }
        return response;
    }

    private static String versionName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
