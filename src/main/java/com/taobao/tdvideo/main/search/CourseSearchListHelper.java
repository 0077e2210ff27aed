/*
 * Handles the course search API call's result and posts it to the caller's Handler. A successful
 * body is parsed into a CourseQueryList and sent with GET_COURSE_LIST_OK. A failure sends the
 * error message with GET_COURSE_LIST_ERROR, so the receiver must check what before casting obj.
 */
package com.taobao.tdvideo.main.search;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.taobao.tdvideo.core.anynetwork.AnyNetworkMtopHelper;
import com.taobao.tdvideo.network.NetResStatus;

import org.json.JSONObject;

public class CourseSearchListHelper extends AnyNetworkMtopHelper {

    public CourseSearchListHelper(Handler handler) {
        super(handler);
    }

    @Override
    protected void onSuccess(String data) throws Exception {
        Message msg = Message.obtain();
        // Malformed JSON makes this constructor throw, and the exception leaves onSuccess without
        // any message being posted here.
        JSONObject json = new JSONObject(data);
        if (json == null) {
            msg.what = NetResStatus.GET_COURSE_LIST_ERROR;
            mHandler.sendMessage(msg);
            return;
        }

        // The body is re-serialised and parsed again by fastjson to map the keys onto
        // CourseQueryList fields.
        CourseQueryList model = JSON.parseObject(json.toString(), CourseQueryList.class);
        msg.obj = model;
        msg.what = NetResStatus.GET_COURSE_LIST_OK;
        mHandler.sendMessage(msg);
    }

    @Override
    protected void onError(String errorCode, String errorMsg) {
        Message msg = Message.obtain();
        // obj carries the error message string rather than a model in this case.
        msg.obj = errorMsg;
        msg.what = NetResStatus.GET_COURSE_LIST_ERROR;
        mHandler.sendMessage(msg);
    }

    @Override
    public String getApiName() {
        return "mtop.lifemallweb.coursesearch.query";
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
