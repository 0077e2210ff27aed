/*
 * Handles the response of an mtop call to a fixed API name and version, with encoding turned off,
 * and reports the result to the caller's Handler as a Message. A successful body is kept in
 * responseBody, parsed with fastjson into a SplashModel and sent as obj with what 10301. A null
 * body sends 20204, and a reported error sends 10302 with the error text as obj.
 */
package com.taobao.tdvideo.before.helper;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.taobao.tdvideo.before.splash.model.SplashModel;
import com.taobao.tdvideo.core.external.anynetwork.AnyNetworkMtopHelper;
import com.taobao.tdvideo.core.utils.LogUtils;

import org.json.JSONObject;

public class SplashHelper extends AnyNetworkMtopHelper {

    public String responseBody ;

    public SplashHelper(Handler handler) {
        super(handler);
    }


    @Override
    protected void handleResponse(String responseInfo) throws Exception {
        // Stored before the null check, so responseBody always holds the latest response, even
        // when that response is null.
        responseBody = responseInfo ;
        LogUtils.log("SplashHelper", responseInfo);
        Message msg = Message.obtain();
        if(responseInfo == null){
            msg.what = 20204;
            handler.sendMessage(msg);
            return;
        }
        // Malformed text makes org.json throw here; since the method declares Exception, the throw
        // leaves this method and no message is sent.
        JSONObject responseBody = new JSONObject(this.responseBody);
        if(responseBody== null){
            msg.what = 20204 ;
            handler.sendMessage(msg);
            return ;
        }
        JSONObject data = responseBody;
        if ( data != null ) {
            // Goes through org.json's toString, so fastjson maps the whole top-level response
            // object onto SplashModel fields.
            SplashModel SplashModel = JSON.parseObject(data.toString(), SplashModel.class);
            msg.obj = SplashModel;
            msg.what = 10301 ;
        }else{
            msg.what = 1000 ;
        }
        handler.sendMessage(msg);
    }



    @Override
    protected void handleError(String errorCode, String message) {
        Message msg = Message.obtain();
        // Only the message text reaches the handler; errorCode is not forwarded.
        msg.obj = message ;
        msg.what = 10302 ;
        handler.sendMessage(msg);
    }

    @Override
    public String getApiName() {
        return "mtop.taobao.coursecenter.app.welcome.get";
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
