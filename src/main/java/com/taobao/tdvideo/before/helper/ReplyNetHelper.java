/*
 * Maps a remote reply's "model" object to a ReplyInfo with fastjson and posts it to the handler
 * passed to the constructor with what 20400. Errors are logged with their code and message, then
 * the message text is posted with what 1000.
 */
package com.taobao.tdvideo.before.helper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.core.external.anynetwork.AnyNetworkMtopHelper;

import org.json.JSONObject;

public class ReplyNetHelper extends AnyNetworkMtopHelper {
    public ReplyNetHelper(Handler handler) {
        super(handler);
    }

    @Override
    protected void handleResponse(String response) throws Exception {
        Message msg = Message.obtain();
        JSONObject httpResult = new JSONObject(response);
        if(httpResult==null){
            msg.what = 20204;
            handler.sendMessage(msg);
        } else {
            // A missing "model" key makes getJSONObject throw JSONException, so no message is
            // sent. If fastjson returns null, the message goes out with no obj and what still at
            // 0.
            ReplyInfo replyInfo = JSON.parseObject(httpResult.getJSONObject("model").toString(),ReplyInfo.class);
            if(replyInfo!=null){
                msg.obj = replyInfo;
                msg.what = 20400;
            }
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void handleError(String errorCode, String errorMsg) {
        Log.d("replyhelper",errorCode+";;"+errorMsg);
        Message msg = Message.obtain();
        msg.obj = errorMsg;
        msg.what = 1000;
        handler.sendMessage(msg);
    }

    @Override
    public String getApiName() {
        return "mtop.taobao.tbdx.ask.wendao.question.get";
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
