/*
 * Relays the reply to a remote request to the handler passed to the constructor. The response is
 * logged, and its "model" object is mapped by fastjson to a ClassDetailModel and posted with what
 * 20602. Errors post their message with what 20204.
 */
package com.taobao.tdvideo.before.helper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.tdvideo.before.myclass.model.ClassDetailModel;
import com.taobao.tdvideo.core.external.anynetwork.AnyNetworkMtopHelper;

import org.json.JSONObject;

public class ClassDetailHelper extends AnyNetworkMtopHelper {
    public ClassDetailHelper(Handler handler) {
        super(handler);
    }

    @Override
    public void handleResponse(String response) throws Exception {

        Log.d("ClassDetailHelper",response);


        Message msg = Message.obtain();
        JSONObject httpResult = new JSONObject(response);
        if(httpResult==null){
            msg.what = 20204;
            handler.sendMessage(msg);
        } else {
            // A missing "model" key throws JSONException out of this method before any message is
            // sent. A null parse result still sends the message, with no obj and what left at 0.
            ClassDetailModel myClassDetailModel = JSON.parseObject(httpResult.getJSONObject("model").toString(),ClassDetailModel.class);
            if(myClassDetailModel!=null){
                msg.obj = myClassDetailModel;
                msg.what = 20602;
            }
            handler.sendMessage(msg);
        }
    }

    @Override
    public void handleError(String errorCode, String errorMsg) {
        // All errors post 20204 with errorMsg; errorCode is not read.
        Message msg = Message.obtain();
        msg.obj = errorMsg;
        msg.what = 20204;
        handler.sendMessage(msg);
    }

    @Override
    public String getApiName() {
        return "mtop.taobao.tbdx.learn.course.get";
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
