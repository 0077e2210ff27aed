/*
 * Handles the "searchCourse" action by reading courseKeyWord from the JSON params and opening,
 * through the router, the search URL that OrangeManager builds for that keyword.
 */
package com.taobao.tdvideo.before.webview.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tdvideo.core.orange.OrangeManager;
import com.taobao.tdvideo.core.router.RouterHelper;

public class DXSearchModule extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        boolean result = false;
        if ("searchCourse".equals(action)) {
            searchCourse(params, callbackContext);
            result = true;
        }
        return result;
    }

    private void searchCourse(String params, WVCallBackContext callbackContext){
        try {
            // Malformed params throw here and are reported through error alone; an empty or
            // missing keyword skips navigation yet still ends in success.
            JSONObject object = JSON.parseObject(params);
            String courseKey = object.getString("courseKeyWord");
            if (!TextUtils.isEmpty(courseKey)) {
                openCourseSearch(courseKey);
            }
        } catch (Exception e) {
            callbackContext.error();
            return;
        }
        callbackContext.success(new WVResult());
    }

    /**
     * Opens the scheme with the plugin's own context, passing the key unchanged to build the URL.
     */
    public void openCourseSearch(String key) {
        RouterHelper.openScheme(mContext, OrangeManager.getWeexSearchUrl(key));
    }
}
