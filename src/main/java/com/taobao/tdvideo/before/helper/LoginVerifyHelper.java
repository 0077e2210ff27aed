/*
 * Reads a user role number from a remote reply and passes it to the handler given to the
 * constructor. The role goes out as an Integer obj with what 1112, and errors go out as their
 * message text with what 1000.
 */
package com.taobao.tdvideo.before.helper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.taobao.tdvideo.core.external.anynetwork.AnyNetworkMtopHelper;

import org.json.JSONObject;

public class LoginVerifyHelper extends AnyNetworkMtopHelper {
    public LoginVerifyHelper(Handler handler) {
        super(handler);
    }

    @Override
    protected void handleResponse(String response) throws Exception {
        Log.d("LoginVerifyHelper",response);
        Message msg = Message.obtain();
        JSONObject httpResult = new JSONObject(response);
        JSONObject result = httpResult.getJSONObject("result");
        // optInt gives 0 when "userRole" is absent or not numeric, so a reply without a role is
        // posted as role 0. A missing "result" object throws JSONException instead.
        int role = result.optInt("userRole");
        msg.obj = role;
        msg.what = 1112;
        handler.sendMessage(msg);
    }

    @Override
    protected void handleError(String errorCode, String errorMsg) {
        Message msg = Message.obtain();
        msg.obj = errorMsg;
        msg.what = 1000;
        handler.sendMessage(msg);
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
