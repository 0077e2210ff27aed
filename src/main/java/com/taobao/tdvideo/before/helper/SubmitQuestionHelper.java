/*
 * Posts the outcome of a remote create request to the handler passed to the constructor. A reply
 * counts as failed only when both its top-level "errorCode" and "errorMsg" are non-empty, and then
 * errorMsg goes out with what 1111. Otherwise what 20500 goes out with no obj.
 */
package com.taobao.tdvideo.before.helper;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.tdvideo.core.external.anynetwork.AnyNetworkMtopHelper;

import org.json.JSONObject;

public class SubmitQuestionHelper extends AnyNetworkMtopHelper {
    public SubmitQuestionHelper(Handler handler) {
        super(handler);
    }

    @Override
    protected void handleResponse(String response) throws Exception {
        Log.d("SubmitQuestionHelper",response);
        Message msg = new Message();
        JSONObject httpResult = new JSONObject(response);
        String errorCode = httpResult.optString("errorCode");
        String errorMsg = httpResult.optString("errorMsg");
        if(httpResult==null){
            msg.what = 20204;
            handler.sendMessage(msg);
        }else{
            // optString yields an empty string for absent keys. So
            // {"errorCode":"E1","errorMsg":"too long"} posts 1111 with "too long", while a reply
            // with only "errorCode" posts 20500.
            if(!TextUtils.isEmpty(errorCode)&&!TextUtils.isEmpty(errorMsg)) {
                msg.what = 1111;
                msg.obj = errorMsg;
            }else{
                msg.what = 20500;
            }
            handler.sendMessage(msg);
        }

    }

    @Override
    protected void handleError(String errorCode, String errorMsg) {
        Message msg = Message.obtain();
        // Every error code, "-1002" or any other, sends 1111 with errorMsg.
        msg.obj = errorMsg;
        msg.what = 1111;
        handler.sendMessage(msg);
    }

    @Override
    public String getApiName() {
        return "mtop.taobao.coursecenter.wendao.question.create";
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
