/*
 * Fetches a lecturer list from the remote API and reports the outcome to the caller's Handler as
 * one Message. onSuccess parses the reply's "result" object with fastjson into MyChooseList and
 * sends it under GET_LECTURE_LIST_OK. onError sends GET_HOME_COURSE_LIST_ERROR with the error
 * text. The API name and version tell the base helper which endpoint to call.
 */
package com.taobao.tdvideo.network.helper;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.taobao.tdvideo.core.anynetwork.AnyNetworkMtopHelper;
import com.taobao.tdvideo.core.base.Logger;
import com.taobao.tdvideo.main.chooseman.model.MyChooseList;

import org.json.JSONObject;

public class ChooseListHelper extends AnyNetworkMtopHelper {
        public ChooseListHelper(Handler handler) {
        super(handler);
    }

        @Override
        protected void onSuccess(String data) throws Exception {
        Logger.i("chooselist", data);
        Message msg = Message.obtain();
        // Malformed text makes the JSONObject constructor throw JSONException, and a missing
        // "result" makes getJSONObject throw. Either exception leaves onSuccess without sending a
        // message.
        JSONObject dataObject = new JSONObject(data);
        if (dataObject == null) {
            msg.what = NetResStatus.GET_ERROR_UNKNOW;
            mHandler.sendMessage(msg);
            return;
        }
        JSONObject obj = dataObject.getJSONObject("result");
        MyChooseList sp = JSON.parseObject(obj.toString(), MyChooseList.class);
        // If fastjson returns null, the message is still sent, with what left at 0 and no obj.
        if (sp != null) {
            msg.obj = sp;
            msg.what = NetResStatus.GET_LECTURE_LIST_OK;
        }
        mHandler.sendMessage(msg);
    }

        @Override
        protected void onError(String errorCode, String errorMsg) {
        Message msg = Message.obtain();
        msg.obj = errorMsg;
        // Only errorMsg travels in obj; errorCode is not forwarded.
        msg.what = NetResStatus.GET_HOME_COURSE_LIST_ERROR;
        mHandler.sendMessage(msg);
    }

        @Override
    public String getApiName() {
                return "mtop.taobao.coursecenter.wendao.lecturer.list";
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
