/*
 * Replaces the bridge's upload handling: doUpload sends nothing anywhere and answers success with
 * the upload parameters' string form under "params".
 */
package com.taobao.tdvideo.before.webview.jsbridge;

import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.jsbridge.api.WVUploadService;

public class UploadServiceModule extends WVUploadService implements Handler.Callback {

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void doUpload(WVCamera.UploadParams params, WVCallBackContext callbackContext) {
        WVResult result = new WVResult();
        result.addData("params", params.toString());
        callbackContext.success(result);
    }
}
