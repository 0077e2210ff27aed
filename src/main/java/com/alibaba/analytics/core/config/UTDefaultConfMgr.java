/*
 * Fetches analytics configuration from a remote endpoint on a background task and hands it to the
 * base class for storing and dispatch. requestOnlineConfig submits a runnable that first
 * initializes the base and dispatches locally cached configs. The runnable then sends each cached
 * group's timestamp as the "cf" parameter and retries the signed request with growing sleeps until
 * a successful response arrives. Finally it passes the parsed "data" object, or null after every
 * attempt fails, to updateAndDispatch.
 */
package com.alibaba.analytics.core.config;

import com.alibaba.analytics.utils.ApiResponseParse;
import com.alibaba.analytics.utils.HttpUtils;
import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.analytics.utils.TaskExecutor;
import com.alibaba.analytics.utils.UrlWrapper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UTDefaultConfMgr extends UTBaseConfMgr {

    class SyncConfRunnable implements Runnable {
        /**
         * Sleep lengths in seconds after each failed attempt; their count caps the requests at
         * six, and the full sequence sleeps 2+4+8+16+32+64 = 126 seconds, including a sleep after
         * the last failure.
         */
        private int[] mRetryIntervalA = new int[] { 2, 4, 8, 16, 32, 64 };

        private SyncConfRunnable() {}

        @Override
        public void run() {
            try {
                UTDefaultConfMgr.super.init();
                UTDefaultConfMgr.super.dispatchLocalCacheConfigs();
                // Each local group's stored timestamp goes into the request; when there are no
                // local entries the value is forced to an empty string.
                String cfParam = StringUtils.convertToPostString(_getConf304Timestamp());
                if (StringUtils.isEmpty(cfParam)) {
                    cfParam = "";
                }
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("cf", cfParam);
                String ipv4Url = "http://c-adash.m.taobao.com/rest/gc";
                String result = "";
                int i = 0;
                while (StringUtils.isEmpty(result)) {
                    // The URL is signed again on each attempt with the same parameters.
                    String url = UrlWrapper.getSignedConfigurationUrl(ipv4Url, null, params);
                    Logger.i(null, "url", url);
                    byte[] data = HttpUtils.sendRequest(3, url, params, true).data;
                    if (data != null && data.length > 0) {
                        try {
                            result = new String(data, 0, data.length, "UTF-8");
                            Logger.i(null, "result", result);
                            // A body that decodes but does not parse as a success is cleared, so
                            // the loop treats it like no response and retries.
                            if (ApiResponseParse.parseResult(result).isSuccess == false) {
                                result = "";
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    if (StringUtils.isEmpty(result)) {
                        try {
                            Logger.i("SyncConfThread", "sleep", mRetryIntervalA[i] * 1000 + "ms");
                            // An interrupt is only logged; the counter still advances and the loop
                            // keeps retrying.
                            Thread.sleep(mRetryIntervalA[i] * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Trace: attempt one fails, the task sleeps 2 s and i becomes 1; after the
                        // sixth failure it sleeps 64 s, i reaches 6, and the loop ends with result
                        // still empty.
                        i++;
                        if (i >= mRetryIntervalA.length) {
                            Logger.i("try end.");
                            break;
                        }
                    }
                }
                if (!StringUtils.isEmpty(result)) {
                    _processOnlineConfigArrived(result);
                } else {
                    _processOnlineConfigArrived(null);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestOnlineConfig() {
        try {
            TaskExecutor.getInstance().submit(new SyncConfRunnable());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each local DB entry's group name to its timestamp as a string. If two entries share a
     * group name, the later one wins, and an absent or empty list yields null.
     */
    private final Map<String, String> _getConf304Timestamp() {
        List<UTDBConfigEntity> utdbConfigEntities = super.getLocalDBConfigEntities();
        if (utdbConfigEntities == null || utdbConfigEntities.size() <= 0) {
            return null;
        }
        Map<String, String> conf304Timestamp = new HashMap<String, String>();
        for (UTDBConfigEntity en : utdbConfigEntities) {
            conf304Timestamp.put(en.getGroupname(), String.valueOf(en.getConfTimestamp()));
        }
        return conf304Timestamp;
    }

    /**
     * A null result still triggers updateAndDispatch with a null list. If the body is not valid
     * JSON or lacks a "data" object, the constructor or getJSONObject throws and nothing is
     * dispatched.
     */
    private final void _processOnlineConfigArrived(String result) {
        if (result == null) {
            super.updateAndDispatch((List<UTDBConfigEntity>) null, true);
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                jsonObject = jsonObject.getJSONObject("data");
            } catch (JSONException e) {
                jsonObject = null;
                e.printStackTrace();
            }
            if (jsonObject != null) {
                super.updateAndDispatch(UTConfigUtils.convertOnlineJsonConfToUTDBConfigEntities(jsonObject), true);
            }
        }
    }
}
