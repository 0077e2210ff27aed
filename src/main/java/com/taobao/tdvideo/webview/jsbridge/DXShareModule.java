/*
 * Shows a native share menu for a web page. The "showSharedMenu" action parses its JSON params
 * into a ShareModel and hands it to ShareUtil together with the plugin context.
 */
package com.taobao.tdvideo.webview.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.tdvideo.share.ShareModel;
import com.taobao.tdvideo.share.ShareUtil;

public class DXShareModule extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        boolean result = false;
        if ("showSharedMenu".equals(action)) {
            showShareMenuHandler(params,wvCallBackContext);
            result = true;
        }
        return result;
    }

    private void showShareMenuHandler(String params, WVCallBackContext callback) {
        // Empty or null params skip parsing and report an error straight away.
        if (!TextUtils.isEmpty(params)) {
            try {
                ShareModel model = JSON.parseObject(params,ShareModel.class);
                // A null model skips the menu yet still reaches the success callback.
                if(model != null){
                    ShareUtil.CreateShareMenu(mContext,model);
                }
            } catch (Exception e) {
                // Any parse or menu failure reports an error and returns before success.
                callback.error();
                return;
            }
            //提供参数，回调给JS
            WVResult result = new WVResult();
            callback.success(result);

        } else {
            callback.error();
        }
    }

}
