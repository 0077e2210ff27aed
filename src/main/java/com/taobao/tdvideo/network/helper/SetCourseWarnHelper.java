/*
 * Sends the reminder on/off operation built by MyCourseViewModel.request, whose params carry
 * courseId and close. On success the reply is logged and parsed into a JSONObject, and no Message
 * is sent from that path. Transport errors are posted as GET_HOME_COURSE_LIST_ERROR with the error
 * text.
 */
package com.taobao.tdvideo.network.helper;

import android.os.Handler;
import android.os.Message;

import com.taobao.tdvideo.core.anynetwork.AnyNetworkMtopHelper;
import com.taobao.tdvideo.core.base.Logger;

import org.json.JSONObject;

public class SetCourseWarnHelper extends AnyNetworkMtopHelper {

    public SetCourseWarnHelper(Handler handler) {
        super(handler);
    }

    @Override
    protected void onSuccess(String data) throws Exception {
        Logger.i("SetCourseWarnHelper", data);
        Message msg = Message.obtain();
        // Malformed text throws JSONException here, which leaves onSuccess.
        JSONObject dataObject = new JSONObject(data);

        if (dataObject == null) {
            msg.what = NetResStatus.GET_ERROR_UNKNOW;
            mHandler.sendMessage(msg);
            return;
        }

    }

    @Override
    protected void onError(String errorCode, String errorMsg) {
        Message msg = Message.obtain();
        msg.obj = errorMsg;
        // MyCourseViewModel forwards this code as a local event. Its isWarn has already been
        // flipped and is left as it is.
        msg.what = NetResStatus.GET_HOME_COURSE_LIST_ERROR;
        mHandler.sendMessage(msg);
    }

    @Override
    public String getApiName() {
        return "mtop.lifemallweb.peoplecenter.signupoperatewireless";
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
