/*
 * Fetches the splash or welcome configuration and posts it to the caller's Handler. The raw reply
 * is also kept in the public field data. A null reply yields GET_ERROR_UNKNOW. Otherwise the whole
 * top-level object is parsed with fastjson into SplashModel and sent under GET_SPLASH_DATA_OK.
 * Transport errors become GET_SPLASH_DATA_ERROR with the error text.
 */
package com.taobao.tdvideo.network.helper;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.taobao.tdvideo.core.anynetwork.AnyNetworkMtopHelper;
import com.taobao.tdvideo.core.base.Logger;
import com.taobao.tdvideo.splash.model.SplashModel;

import org.json.JSONObject;

public class SplashHelper extends AnyNetworkMtopHelper {

    /**
     * Raw text of the last reply. It is assigned before any check, so it holds null when the reply
     * was null.
     */
    public String data;

    public SplashHelper(Handler handler) {
        super(handler);
    }

    @Override
    protected void onSuccess(String data) throws Exception {
        this.data = data;

        Logger.i("SplashHelper", data);
        Message msg = Message.obtain();
        // A null reply stops here, before the JSONObject constructor.
        if (data == null) {
            msg.what = NetResStatus.GET_ERROR_UNKNOW;
            mHandler.sendMessage(msg);
            return;
        }

        JSONObject dataObject = new JSONObject(data);

        if (dataObject == null) {
            msg.what = NetResStatus.GET_ERROR_UNKNOW;
            mHandler.sendMessage(msg);
            return;
        }



        if (dataObject != null) {
            // The entire reply object is mapped, not a "result" child as in the other helpers; a
            // parse failure from fastjson propagates out of onSuccess.
            SplashModel splashModel = JSON.parseObject(dataObject.toString(), SplashModel.class);
            msg.obj = splashModel;
            msg.what = NetResStatus.GET_SPLASH_DATA_OK;
        } else {
            msg.what = NetResStatus.NET_NO_RESPONSE;
        }
        mHandler.sendMessage(msg);

    }

    @Override
    protected void onError(String errorCode, String errorMsg) {
        Message msg = Message.obtain();
        msg.obj = errorMsg;
        msg.what = NetResStatus.GET_SPLASH_DATA_ERROR;
        mHandler.sendMessage(msg);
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
