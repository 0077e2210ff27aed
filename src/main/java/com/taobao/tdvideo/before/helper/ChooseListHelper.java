/*
 * Handles the reply to one remote list request and relays it to the handler passed to the
 * constructor. A reply's "model" object is mapped to a MyChooseList by fastjson and posted with
 * what 20300. Transport errors are posted with their message text and what 10004.
 */
package com.taobao.tdvideo.before.helper;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.taobao.tdvideo.before.main.chooseman.model.MyChooseList;
import com.taobao.tdvideo.core.external.anynetwork.AnyNetworkMtopHelper;

import org.json.JSONObject;

public class ChooseListHelper extends AnyNetworkMtopHelper {
    public ChooseListHelper(Handler handler) {
        super(handler);
    }

    @Override
    public void handleResponse(String response) throws Exception {
        Message msg =Message.obtain();
        JSONObject httpResult = new JSONObject(response);
        if(httpResult==null){
            msg.what = 20204;
            handler.sendMessage(msg);
        }else {
            // getJSONObject throws JSONException when "model" is absent, so no message is posted
            // and the exception leaves handleResponse. If fastjson yields null, the message is
            // still sent, with no obj and what at its default of 0.
            MyChooseList myChooseList = JSON.parseObject(httpResult.getJSONObject("model").toString(), MyChooseList.class);
                if(myChooseList!=null){
                    msg.obj = myChooseList;
                    msg.what = 20300;
                }
                handler.sendMessage(msg);
        }
    }

    @Override
    public void handleError(String errorCode, String errorMsg) {
        Message msg = Message.obtain();
        msg.obj = errorMsg;
        msg.what = 10004;
        handler.sendMessage(msg);
    }

    @Override
    public String getApiName() {
        return "mtop.taobao.tbdx.ask.wendao.lecturer.asklist";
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
