/*
 * Calls the buyer course-list API and turns the reply into one Message for the Handler passed in,
 * which MyCourseListViewModel supplies. onSuccess branches on the "rtn" field. "0" parses
 * WirelessCenterCourseVO into MyCourstList under GET_MY_LIST_OK. "13" maps to
 * GET_ERROR_NEED_LOGIN, "500" to GET_ERROR_SERVER, and any other value to GET_ERROR_UNKNOW, each
 * error carrying the "message" text. Transport failures go through onError as
 * GET_HOME_COURSE_LIST_ERROR.
 */
package com.taobao.tdvideo.network.helper;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.taobao.tdvideo.core.anynetwork.AnyNetworkMtopHelper;
import com.taobao.tdvideo.core.base.Logger;
import com.taobao.tdvideo.mycourse.model.MyCourstList;

import org.json.JSONObject;

public class MyCourseListHelper extends AnyNetworkMtopHelper {

        public MyCourseListHelper(Handler handler) {
        super(handler);
    }

        @Override
        protected void onSuccess(String data) throws Exception {
        Logger.i("mycourse", data);
        Message msg = Message.obtain();
        JSONObject dataObject = new JSONObject(data);

        if (dataObject == null) {
            msg.what = NetResStatus.GET_ERROR_UNKNOW;
            mHandler.sendMessage(msg);
            return;
        }

        // Android's getString coerces non-string values, so a numeric rtn of 0 also matches "0". A
        // missing rtn throws and no message is sent.
        String rtn = dataObject.getString("rtn");
        if ("0".equals(rtn)) {
            // Throws if WirelessCenterCourseVO is missing. The parsed list may still lack
            // courseList, which the view model checks before using it.
            JSONObject pCenterMHCourseVOJsonObject = dataObject.getJSONObject("WirelessCenterCourseVO");
            MyCourstList courseList = JSON.parseObject(pCenterMHCourseVOJsonObject.toString(), MyCourstList.class);
            msg.obj = courseList;
            msg.what = NetResStatus.GET_MY_LIST_OK;
        } else if ("13".equals(rtn)) {
            // The error branches require a "message" field; without it getString throws and the
            // Handler gets nothing.
            String errorMsg = dataObject.getString("message");
            msg.obj = errorMsg;
            msg.what = NetResStatus.GET_ERROR_NEED_LOGIN;
        } else if ("500".equals(rtn)) {
            String errorMsg = dataObject.getString("message");
            msg.obj = errorMsg;
            msg.what = NetResStatus.GET_ERROR_SERVER;
        } else {
            String errorMsg = dataObject.getString("message");
            msg.obj = errorMsg;
            msg.what = NetResStatus.GET_ERROR_UNKNOW;
        }
        mHandler.sendMessage(msg);
    }

        @Override
        protected void onError(String errorCode, String errorMsg) {
        Message msg = Message.obtain();
        msg.obj = errorMsg;
        // The error text becomes obj; MyCourseListViewModel forwards this code unchanged as a
        // local event.
        msg.what = NetResStatus.GET_HOME_COURSE_LIST_ERROR;
        mHandler.sendMessage(msg);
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
