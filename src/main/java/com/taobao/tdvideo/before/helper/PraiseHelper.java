/*
 * Sends the outcome of a remote praise request to the handler passed to the constructor. A reply
 * whose "result" carries a non-empty "praiseNumber" posts that string with what 1921. Any other
 * reply posts the top-level "errorMsg" with what 1933. Transport errors post their message with
 * what 1111 for code "-1002" and with 1000 otherwise.
 */
package com.taobao.tdvideo.before.helper;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.tdvideo.core.external.anynetwork.AnyNetworkMtopHelper;

import org.json.JSONObject;

public class PraiseHelper extends AnyNetworkMtopHelper {
    public PraiseHelper(Handler handler) {
        super(handler);
    }

    @Override
    protected void handleResponse(String response) throws Exception {
        Log.d("PraiseHelper", response);

        Message msg = Message.obtain();
        JSONObject httpResult = new JSONObject(response);
        if(httpResult==null){
            msg.what = 20204;
            handler.sendMessage(msg);
        } else {
            // A missing "result" throws JSONException before any message is sent. optString
            // returns an empty string for an absent "praiseNumber", which then falls to the 1933
            // branch.
            JSONObject result = httpResult.getJSONObject("result");
            String praiseNumber = result.optString("praiseNumber");
            if (!TextUtils.isEmpty(praiseNumber)) {
                msg.obj = praiseNumber;
                msg.what = 1921;
            } else {
                String errorMsg = httpResult.optString("errorMsg");
                httpResult.optString("errorCode");
                msg.obj = errorMsg;
                msg.what = 1933;
            }
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void handleError(String errorCode, String errorMsg) {

        Message msg = Message.obtain();
        if(errorCode.equals("-1002")){
            msg.obj = errorMsg;
            msg.what = 1111;
        }else{
            msg.obj = errorMsg;
            msg.what = 1000;
        }

        handler.sendMessage(msg);
    }

    @Override
    public String getApiName() {
        return "mtop.taobao.coursecenter.wendao.praise.create";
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
