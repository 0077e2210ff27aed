/*
 * Asks the remote role-check API for the current user's role and posts it to the caller's Handler.
 * onSuccess reads result.userRole and sends it, boxed as an Integer, under GET_USER_ROLE. onError
 * sends NET_NO_RESPONSE with the error text.
 */
package com.taobao.tdvideo.network.helper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.taobao.tdvideo.core.anynetwork.AnyNetworkMtopHelper;

import org.json.JSONObject;

public class LoginVerifyHelper extends AnyNetworkMtopHelper{


        public LoginVerifyHelper(Handler handler) {
        super(handler);
    }

        /*
     * API request callback, call it to callback the API response data.
     * @param data The API response data.
     */
        @Override
        protected void onSuccess(String data) throws Exception {
        Log.d("LoginVerifyHelper", data);
        Message msg = Message.obtain();
        JSONObject mJSONObject = new JSONObject(data);
        // getJSONObject throws if "result" is absent, while optInt yields 0 if userRole is absent
        // or not numeric. For example, {"result":{}} posts obj 0.
        int userRole = mJSONObject.getJSONObject("result").optInt("userRole");
        msg.obj = userRole;
        msg.what = NetResStatus.GET_USER_ROLE;
        mHandler.sendMessage(msg);
    }

        @Override
        protected void onError(String errorCode, String errorMsg) {
        Message msg = Message.obtain();
        msg.obj = errorMsg;
        // errorCode is discarded; receivers only see the message text.
        msg.what = NetResStatus.NET_NO_RESPONSE;
        mHandler.sendMessage(msg);
    }

        @Override
    public String getApiName() {
                return "mtop.taobao.coursecenter.wendao.role.check";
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
