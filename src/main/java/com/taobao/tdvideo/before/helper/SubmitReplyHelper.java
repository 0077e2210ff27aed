/*
 * Reports a remote submit request to the handler passed to the constructor. Any reply that parses
 * as JSON posts what 20500 with no obj, and errors post their message text with what 1111.
 */
package com.taobao.tdvideo.before.helper;

import android.os.Handler;
import android.os.Message;

import com.taobao.tdvideo.core.external.anynetwork.AnyNetworkMtopHelper;

import org.json.JSONObject;

public class SubmitReplyHelper extends AnyNetworkMtopHelper {
    public SubmitReplyHelper(Handler handler) {
        super(handler);
    }

    @Override
    protected void handleResponse(String response) throws Exception {
        Message msg = new Message();
        // The reply body is not inspected beyond parsing. Text that is not valid JSON throws
        // JSONException from this constructor, and no message is posted.
        JSONObject httpResult = new JSONObject(response);
        if(httpResult==null){
            msg.what = 20204;
            handler.sendMessage(msg);
        }else{
            msg.what = 20500;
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
        return "mtop.taobao.coursecenter.wendao.question.answer";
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
