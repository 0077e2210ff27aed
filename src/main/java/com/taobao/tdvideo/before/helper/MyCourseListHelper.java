/*
 * Turns the reply to a remote list request into one Handler message chosen by the reply's "rtn"
 * string. Code "0" maps the "WirelessCenterCourseVO" object to a MyCourstList, and the other codes
 * forward the reply's "message" text. Transport errors post their message with what 10004.
 */
package com.taobao.tdvideo.before.helper;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.taobao.tdvideo.before.mycourse.model.MyCourstList;
import com.taobao.tdvideo.core.external.anynetwork.AnyNetworkMtopHelper;
import com.taobao.tdvideo.core.external.base.Logger;

import org.json.JSONObject;

public class MyCourseListHelper extends AnyNetworkMtopHelper {
    public MyCourseListHelper(Handler handler) {
        super(handler);
    }

    @Override
    protected void handleResponse(String response) throws Exception {
        Logger.logDebug("mycourse",response);

        Message msg = Message.obtain();
        JSONObject httpResult = new JSONObject(response);
        if(httpResult==null){
            msg.what = 20204;
            handler.sendMessage(msg);
        }else {
            // getString throws JSONException when "rtn" is missing, so the switch never sees null.
            String rtn = httpResult.getString("rtn");
            switch (rtn) {
                // Codes are compared as strings, and getString turns a numeric rtn of 0 into "0",
                // so both forms reach this case.
                case "0": {
                    MyCourstList myCourstList = JSON.parseObject(httpResult.getJSONObject("WirelessCenterCourseVO").toString(), MyCourstList.class);
                    msg.obj = myCourstList;
                    msg.what = 10201;
                }
                break;
                case "13": {
                    msg.obj = httpResult.getString("message");
                    msg.what = 20202;
                }
                break;
                case "500": {
                    msg.obj = httpResult.getString("message");
                    msg.what = 20201;
                }
                break;
                // Any other code, for example "7", posts the "message" text with what 20204. In
                // this branch and the two above, a missing "message" throws JSONException instead.
                default:
                    msg.obj = httpResult.getString("message");
                    msg.what = 20204;
            }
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
        return "mtop.lifemallweb.peoplecenter.buyergetcoursewireless";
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
