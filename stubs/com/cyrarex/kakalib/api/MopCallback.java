/* Stand-in for the kaka scan SDK's mtop answer listener: parses the mtop answer of one request
 * (api, v, ret, data) into the response class and hands it, or a KakaLibMTopRequestException, to
 * the request's callback. */
package com.cyrarex.kakalib.api;

import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.AsyncDataListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

public class MopCallback implements AsyncDataListener {
    private final String api;
    private final HttpRequstCallback callback;
    private final Class responseClass;
    private final TypeReference typeReference;

    public MopCallback(String api, HttpRequstCallback callback, Class responseClass, TypeReference typeReference) {
        this.api = api;
        this.callback = callback;
        this.responseClass = responseClass;
        this.typeReference = typeReference;
    }

    @Override
    public void onDataArrive(ApiResult result) {
        if (callback == null) {
            return;
        }
        try {
            if (result == null || result.bytedata == null || result.bytedata.length == 0) {
                throw new KakaLibMTopRequestException("NETWORK_ERROR",
                        result == null ? "no answer" : String.valueOf(result.getDescription()));
            }
            JSONObject answer = JSON.parseObject(new String(result.bytedata, "UTF-8"));
            JSONArray ret = answer.getJSONArray("ret");
            String first = ret == null || ret.isEmpty() ? "" : ret.getString(0);
            if (!first.startsWith("SUCCESS")) {
                int split = first.indexOf("::");
                throw new KakaLibMTopRequestException(split < 0 ? first : first.substring(0, split),
                        split < 0 ? first : first.substring(split + 2));
            }
            String data = answer.containsKey("data") ? answer.getString("data") : "{}";
            Object parsed;
            if (responseClass != null) {
                parsed = JSON.parseObject(data, responseClass);
            } else if (typeReference != null) {
                parsed = JSON.parseObject(data, typeReference);
            } else {
                parsed = answer.getJSONObject("data");
            }
            callback.onHttpRequestSuccess(parsed);
        } catch (Throwable e) {
            callback.onHttpRequestFailed(e);
        }
    }
}
