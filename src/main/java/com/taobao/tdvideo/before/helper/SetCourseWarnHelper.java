/*
 * Issues a remote request and reports transport errors to the handler passed to the constructor,
 * as their message text with what 10004.
 */
package com.taobao.tdvideo.before.helper;

import android.os.Handler;
import android.os.Message;

import com.taobao.tdvideo.core.external.anynetwork.AnyNetworkMtopHelper;
import com.taobao.tdvideo.core.external.base.Logger;

import org.json.JSONObject;

public class SetCourseWarnHelper extends AnyNetworkMtopHelper {
    public SetCourseWarnHelper(Handler handler) {
        super(handler);
    }

    @Override
    protected void handleResponse(String response) throws Exception {
        // The reply is logged and then parsed. Text that is not valid JSON makes the JSONObject
        // constructor throw JSONException out of handleResponse.
        Logger.logDebug("SetCourseWarnHelper",response);

        Message msg = Message.obtain();
        JSONObject httpResult = new JSONObject(response);
        if(httpResult==null){
            msg.what = 20204;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void handleError(String errorCode, String errorMsg) {
        Message msg = Message.obtain();
        msg.obj = errorMsg;
        msg.what = 10004;
        handler.sendMessage(msg);
    }

    @Override
    public String getApiName() {
        return "mtop.lifemallweb.peoplecenter.signupoperatewireless";
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public boolean isNeedEcode() {
        return false;
    }
}
