/*
 * Opens the native share menu for the "showSharedMenu" action, mapping the JSON params directly
 * onto ShareModel fields by name.
 */
package com.taobao.tdvideo.before.webview.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.tdvideo.ui.share.ShareModel;
import com.taobao.tdvideo.ui.share.ShareUtil;

public class DXShareModule extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        boolean result = false;
        if ("showSharedMenu".equals(action)) {
            showShareMenu(params, callbackContext);
            result = true;
        }

        return result;
    }

    private void showShareMenu(String params, WVCallBackContext callbackContext){
        // Empty params are rejected without parsing; a parse that yields null skips the menu but
        // still reports success, while a parse exception reports error.
        if (!TextUtils.isEmpty(params)) {
            try {
                ShareModel model = JSON.parseObject(params, ShareModel.class);
                if (model != null) {
                    // The menu call runs before success is sent, so the page hears back only once
                    // show returns.
                    ShareUtil.show(mContext, model);
                }
            } catch (Exception e) {
                callbackContext.error();
                return;
            }

            callbackContext.success(new WVResult());
        } else {
            callbackContext.error();
        }
    }
}
