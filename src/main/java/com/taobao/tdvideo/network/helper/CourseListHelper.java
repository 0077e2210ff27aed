/*
 * Requests the course list through the Mtop base helper and reports the result to the Handler
 * passed in. On success the response JSON is mapped by fastjson into a CourseList and sent with
 * GET_COURSE_LIST_OK. On failure the raw data string is sent with GET_COURSE_LIST_ERROR.
 */
package com.taobao.tdvideo.network.helper;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.taobao.tdvideo.core.anynetwork.AnyNetworkMtopHelper;
import com.taobao.tdvideo.main.course.model.CourseList;
import com.taobao.tdvideo.network.NetResStatus;

import org.json.JSONObject;

/**
 * 课程列表接口请求
 */
public class CourseListHelper extends AnyNetworkMtopHelper {

    public CourseListHelper(Handler handler) {
        super(handler);
    }

    @Override
    public String getApiName() {
        return "mtop.lifemallweb.courseCenter.getMCourseList";
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public boolean isNeedEcode() {
        return false;
    }

    @Override
    protected void onSuccess(String data) throws Exception {
        Message message = Message.obtain();
        // The string is parsed with org.json and then serialized again for fastjson, so malformed
        // data throws JSONException out of onSuccess, which declares Exception.
        JSONObject jsonObject = new JSONObject(data);

        if(jsonObject==null){
            message.what = NetResStatus.GET_COURSE_LIST_ERROR;
            mHandler.sendMessage(message);
        }
        else{
            CourseList courseList = JSON.parseObject(jsonObject.toString(),CourseList.class);

            message.obj = courseList;
            message.what = NetResStatus.GET_COURSE_LIST_OK;
            mHandler.sendMessage(message);
        }
    }

    @Override
    protected void onError(String ret, String data) {
        Message message = Message.obtain();
        // The error payload is sent unparsed, so receivers get a String in obj here but a
        // CourseList on success.
        message.obj = data;
        message.what = NetResStatus.GET_COURSE_LIST_ERROR;
        mHandler.sendMessage(message);
    }
}
