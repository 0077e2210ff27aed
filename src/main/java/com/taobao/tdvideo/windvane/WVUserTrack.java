/*
 * Handles one bridge action from a web page: it parses the JSON parameters and forwards a single
 * tracking event to Analytics. It then answers the page through the callback with success or a
 * PARAM_ERR result. Any other action name returns false, so the call is left unclaimed.
 */
package com.taobao.tdvideo.windvane;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.taobao.tdvideo.core.utils.Analytics;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * User-track plugin for pages, registered as "WVTBUserTrack". Action "toUT" sends one event
 * through {@link Analytics}: params {"eventLabel": label (required), "pageName": page (default:
 * the current page), "args": {string properties}, "duration": ms}. With a duration it is a custom
 * event of that length, otherwise a button click.
 */
public class WVUserTrack extends WVApiPlugin {

    public static final String ACTION_TO_UT = "toUT";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!ACTION_TO_UT.equals(action)) {
            return false;
        }
        WVResult result = new WVResult();
        try {
            JSONObject json = new JSONObject(params);
            // optString gives an empty string for a missing key, so an absent label and an empty
            // label are both rejected.
            String label = json.optString("eventLabel");
            if (TextUtils.isEmpty(label)) {
                result.setResult(WVResult.PARAM_ERR);
                result.addData("msg", "eventLabel is missing");
                callback.error(result);
                return true;
            }
            String pageName = json.optString("pageName");
            if (TextUtils.isEmpty(pageName)) {
                // A page name that is missing or empty falls back to the page Analytics currently
                // reports.
                pageName = Analytics.getCurrentPageName();
            }
            Map<String, String> properties = new HashMap<String, String>();
            JSONObject args = json.optJSONObject("args");
            if (args != null) {
                Iterator<String> keys = args.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each value is stored in its string form; for example, a number 3 becomes
                    // "3".
                    properties.put(key, args.optString(key));
                }
            }
            // The presence of the key decides the branch, so a duration of 0 still sends a timed
            // event. A value that optLong cannot read as a number becomes 0.
            if (json.has("duration")) {
                Analytics.event(pageName, label, properties, json.optLong("duration"));
            } else {
                Analytics.event(pageName, label, properties, Analytics.ClickType.Button);
            }
            callback.success(result);
        } catch (Exception e) {
            result.setResult(WVResult.PARAM_ERR);
            result.addData("msg", "params are not JSON");
            callback.error(result);
        }
        return true;
    }
}
