/*
 * A WindVane JavaScript bridge plugin that maps four action names from a web page to handlers:
 * returning the app's umid, opening a URL in a new WebViewActivity, finishing the hosting
 * WebViewActivity, and acknowledging a help-page request. Each handler stores the incoming
 * callback in mCallback and answers through a WVResult, using "HY_SUCCESS" or "success !!!" on
 * success and "HY_PARAM_ERR" on failure. All handlers lock on the plugin instance, getUmid through
 * its synchronized modifier and the others through synchronized blocks.
 */
package com.ali.user.mobile.windvane;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.base.helper.ActivityUIHelper;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.webview.WebViewActivity;

import org.json.JSONObject;

public class UmidJSBridgeService extends WVApiPlugin {
    /**
     * Holds the callback of the most recent request; every handler overwrites it before doing its
     * work.
     */
    private WVCallBackContext mCallback = null;
    private String Tag = "UmidJSBridgeService";

    /**
     * Actions are matched by exact string, and true means only that the action was recognised,
     * even when its handler reports an error.
     */
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("getUmid".equals(action)) {
            getUmid(callback, params);
            return true;
        } else if ("showHelpPageTwo".equals(action)) {
            popup(callback, params);
            return true;
        } else if ("aluOpenWebViewByUrl".equals(action)) {
            openWebViewByUrl(callback, params);
            return true;
        } else if (!"aluCloseWebView".equals(action)) {
            return false;
        } else {
            closeWebViewByUrl(callback, params);
            return true;
        }
    }

    public void closeWebViewByUrl(WVCallBackContext callback, String params) {
        synchronized (this) {
            if (callback == null) {
                AliUserLog.e(this.Tag, "Callback is null");
            } else {
                this.mCallback = callback;
                // Only a WebViewActivity host is finished, and that branch sends no callback; any
                // other context gets HY_PARAM_ERR.
                if (this.mContext instanceof WebViewActivity) {
                    ((WebViewActivity) this.mContext).finish();
                } else {
                    WVResult sucResult = new WVResult();
                    sucResult.setResult("HY_PARAM_ERR");
                    callback.error(sucResult);
                }
            }
        }
    }

    public void openWebViewByUrl(WVCallBackContext callback, String params) {
        synchronized (this) {
            if (callback == null) {
                AliUserLog.e(this.Tag, "Callback is null");
            }
            this.mCallback = callback;
            // Null or empty params are answered with HY_PARAM_ERR before any JSON parsing.
            if (TextUtils.isEmpty(params)) {
                WVResult sucResult = new WVResult();
                sucResult.setResult("HY_PARAM_ERR");
                callback.error(sucResult);
            } else {
                try {
                    // params must be a JSON object with a string "url"; a missing key, invalid
                    // JSON or a value such as {"url": 5} throws and lands in the catch below.
                    String urlKey = (String) new JSONObject(params).get("url");
                    // The new activity is started only from a WebViewActivity context, yet success
                    // is reported either way.
                    if (this.mContext instanceof WebViewActivity) {
                        Intent intent = new Intent(this.mContext, WebViewActivity.class);
                        intent.putExtra("UrlKey", urlKey);
                        this.mContext.startActivity(intent);
                    }
                    WVResult sucResult2 = new WVResult();
                    sucResult2.setResult("success !!!");
                    callback.success(sucResult2);
                } catch (Exception e) {
                    e.printStackTrace();
                    WVResult sucResult3 = new WVResult();
                    sucResult3.setResult("HY_PARAM_ERR");
                    callback.error(sucResult3);
                }
            }
        }
    }

    public void popup(WVCallBackContext callback, String params) {
        synchronized (this) {
            if (callback == null) {
                AliUserLog.e(this.Tag, "Callback is null");
            }
            this.mCallback = callback;
            if (!TextUtils.isEmpty(params)) {
                try {
                    JSONObject jsObj = new JSONObject(params);
                    if (Debuggable.isDebug()) {
                        Log.e(this.Tag, "jsobj = " + jsObj.toString());
                    }
                    // Both keys must be present with string values; otherwise get or the cast
                    // throws and the page receives HY_PARAM_ERR.
                    String errMsg = (String) jsObj.get("errMsg");
                    String helpPageCode = (String) jsObj.get("helpPageCode");
                    if (this.mContext instanceof WebViewActivity) {
                        new ActivityUIHelper((WebViewActivity) this.mContext);
                    }
                    WVResult sucResult = new WVResult();
                    sucResult.setResult("success !!!");
                    callback.success(sucResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    WVResult sucResult2 = new WVResult();
                    sucResult2.setResult("HY_PARAM_ERR");
                    callback.error(sucResult2);
                }
            }
        }
    }

    /**
     * Synchronized on the instance, so it shares a lock with the synchronized blocks in the other
     * handlers.
     */
    public synchronized void getUmid(WVCallBackContext callback, String params) {
        requestLocation(callback, params);
    }

    public void requestLocation(WVCallBackContext callback, String params) {
        this.mCallback = callback;
        // The content of params is never parsed, so any non-empty string, for example "{}",
        // returns the umid under the key "aluUmid".
        if (!TextUtils.isEmpty(params)) {
            try {
                WVResult sucResult = new WVResult();
                sucResult.setResult("HY_SUCCESS");
                sucResult.addData("aluUmid", AppInfo.getInstance().getUmid());
                callback.success(sucResult);
            } catch (Exception e) {
                WVResult sucResult2 = new WVResult();
                sucResult2.setResult("HY_PARAM_ERR");
                callback.error(sucResult2);
            }
        } else {
            WVResult sucResult3 = new WVResult();
            sucResult3.setResult("HY_PARAM_ERR");
            callback.error(sucResult3);
        }
    }
}
