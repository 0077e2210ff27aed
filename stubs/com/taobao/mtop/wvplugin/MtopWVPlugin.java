/* Stand-in for the mtop web plugin (not served by any registry): lets a page call an mtop API through the gateway.
   Page call: WindVane.call("MtopWVPlugin", "send", {api, v, data: {..} or "json", needLogin: bool}, success, failure).
   The request runs on a background thread through mtopsdk.mtop.intf.MtopGateway.call; the whole mtop response
   ({"api","v","ret":[..],"data":{..}}) goes to success when ret starts with SUCCESS, else to failure. */
package com.taobao.mtop.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.MtopGateway;

public class MtopWVPlugin extends WVApiPlugin {

    public static final String PLUGIN_NAME = "MtopWVPlugin";
    public static final String ACTION_SEND = "send";

    public static void register() {
        WVPluginManager.registerPlugin(PLUGIN_NAME, MtopWVPlugin.class);
    }

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        if (!ACTION_SEND.equals(action)) {
            return false;
        }
        final JSONObject req;
        try {
            req = JSON.parseObject(params);
        } catch (Exception e) {
            paramError(callback, "params are not JSON");
            return true;
        }
        final String api = req == null ? null : req.getString("api");
        if (TextUtils.isEmpty(api)) {
            paramError(callback, "api is missing");
            return true;
        }
        final String version = TextUtils.isEmpty(req.getString("v")) ? "1.0" : req.getString("v");
        final boolean needLogin = req.getBooleanValue("needLogin");
        final Map<String, String> data = toStringMap(req.get("data"));

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject resp = MtopGateway.call(api, version, data, needLogin);
                if (isSuccess(resp)) {
                    callback.success(resp.toJSONString());
                } else {
                    callback.error(resp == null ? "{}" : resp.toJSONString());
                }
            }
        }, "MtopWVPlugin-" + api);
        t.setDaemon(true);
        t.start();
        return true;
    }

    private static boolean isSuccess(JSONObject resp) {
        if (resp == null) {
            return false;
        }
        JSONArray ret = resp.getJSONArray("ret");
        return ret != null && !ret.isEmpty() && String.valueOf(ret.get(0)).startsWith("SUCCESS");
    }

    /** data may be an object or its JSON text; each value is passed on as text (objects as JSON). */
    private static Map<String, String> toStringMap(Object data) {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject obj = null;
        if (data instanceof JSONObject) {
            obj = (JSONObject) data;
        } else if (data instanceof String && !TextUtils.isEmpty((String) data)) {
            obj = JSON.parseObject((String) data);
        }
        if (obj != null) {
            for (Map.Entry<String, Object> e : obj.entrySet()) {
                Object v = e.getValue();
                if (v == null) {
                    continue;
                }
                map.put(e.getKey(), (v instanceof JSONObject || v instanceof JSONArray) ? JSON.toJSONString(v) : String.valueOf(v));
            }
        }
        return map;
    }

    private static void paramError(WVCallBackContext callback, String msg) {
        WVResult r = new WVResult();
        r.setResult(WVResult.PARAM_ERR);
        r.addData("msg", msg);
        callback.error(r);
    }
}
