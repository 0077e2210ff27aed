/*
 * Cancels a praise through mtop and passes the updated praise count to mHandler as
 * REPLY_CANCLEZAN. Errors are mapped to message codes in onError.
 */
package com.taobao.tdvideo.network.helper;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.taobao.tdvideo.core.anynetwork.AnyNetworkMtopHelper;
import com.taobao.tdvideo.main.reply.ReplyEvent;

import org.json.JSONObject;

public class UnPraiseHelper extends AnyNetworkMtopHelper{

	public UnPraiseHelper(Handler handler) {
		super(handler);
	}

	@Override
	protected void onSuccess(String data) throws Exception {
		 Message msg = Message.obtain();
		 JSONObject jsonObject = new JSONObject(data);
		 if(jsonObject == null){
			 msg.what = 20204;
			 mHandler.sendMessage(msg);
		 } else{
			 // getJSONObject throws JSONException when "result" is missing, so no message is sent
			 // in that case.
			 JSONObject result =  jsonObject.getJSONObject("result");
			 // optString returns an empty string when praiseNumber is absent.
			 String praised = result.optString("praiseNumber");
			 // If the count is empty, the message below is still sent, but with what 0 and no obj.
			 if(!TextUtils.isEmpty(praised)){
				 msg.obj = praised;
				 msg.what = ReplyEvent.REPLY_CANCLEZAN;
			 }
			 mHandler.sendMessage(msg);
		 }
	}

	@Override
	protected void onError(String errorCode, String errorMsg) {
		Message msg = Message.obtain();
		// Every error carries errorMsg in obj. Code -1002 maps to what API_BUSSINESS_ERROR and any
		// other code to 1000.
		if(errorCode.equals("-1002")){
			msg.obj = errorMsg;
			msg.what = NetResStatus.API_BUSSINESS_ERROR;
		}else {
			msg.obj = errorMsg;
			msg.what = 1000;
		}
		mHandler.sendMessage(msg);
	}

	@Override
	public String getApiName() {
		return "mtop.taobao.coursecenter.wendao.praise.cancel";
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
