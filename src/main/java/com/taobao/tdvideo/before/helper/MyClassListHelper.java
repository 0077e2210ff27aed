/*
 * Logs a remote reply, maps its "model" object to a MyClassListModel with fastjson and posts it to
 * the handler passed to the constructor with what 20600. Errors post their message text with what
 * 1000.
 */
package com.taobao.tdvideo.before.helper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.tdvideo.before.myclass.model.MyClassListModel;
import com.taobao.tdvideo.core.external.anynetwork.AnyNetworkMtopHelper;

import org.json.JSONObject;

public class MyClassListHelper extends AnyNetworkMtopHelper {
    public MyClassListHelper(Handler handler) {
        super(handler);
    }

    @Override
    public void handleResponse(String response) throws Exception {
        Log.d("MyClassListHelper", response);

        Message msg = Message.obtain();
        JSONObject httpResult = new JSONObject(response);
        if (httpResult == null) {
            msg.what = 20204;
            handler.sendMessage(msg);
        } else {
            // getJSONObject throws JSONException when "model" is missing, so nothing is posted
            // from here. A null result from fastjson still sends the message, with no obj and what
            // left at 0.
            MyClassListModel myClassListModel = JSON.parseObject(httpResult.getJSONObject("model").toString(), MyClassListModel.class);
            if (myClassListModel != null) {
                msg.what = 20600;
                msg.obj = myClassListModel;
            }
            handler.sendMessage(msg);
        }
    }

    @Override
    public void handleError(String errorCode, String errorMsg) {
        Message msg = Message.obtain();
        msg.obj = errorMsg;
        msg.what = 1000;
        handler.sendMessage(msg);
    }

    @Override
    public String getApiName() {
        return "mtop.taobao.tbdx.learn.student.myList";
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
