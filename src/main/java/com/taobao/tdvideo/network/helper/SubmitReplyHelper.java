/*
 * Turns the result of the answer-submitting mtop call into a message on mHandler. A response that
 * parses as a JSON object sends GET_SUBMIT_OK, and any error sends API_BUSSINESS_ERROR. The caller
 * only learns the outcome through the Handler given to the constructor.
 */
package com.taobao.tdvideo.network.helper;

import android.os.Handler;
import android.os.Message;

import com.taobao.tdvideo.core.anynetwork.AnyNetworkMtopHelper;

import org.json.JSONObject;

public class SubmitReplyHelper extends AnyNetworkMtopHelper{

	public SubmitReplyHelper(Handler handler) {
		super(handler);
	}

	@Override
	protected void onSuccess(String data) throws Exception {
		 Message msg = new Message();
		 // Malformed data makes this throw JSONException, which onSuccess passes on, so no message
		 // is sent for it.
		 JSONObject jsonObject = new JSONObject(data);
		 if(jsonObject == null){
			 msg.what = 20204;
			 mHandler.sendMessage(msg);
		 } else {
			 // The body is not inspected, so any parseable JSON object counts as a successful
			 // submit.
			 msg.what = NetResStatus.GET_SUBMIT_OK;
			 mHandler.sendMessage(msg);
		 }
	}

	@Override
	protected void onError(String errorCode, String errorMsg) {
		Message msg = Message.obtain();
		// Every error code, "-1002" or any other, sends API_BUSSINESS_ERROR with errorMsg.
		msg.obj = errorMsg;
		msg.what = NetResStatus.API_BUSSINESS_ERROR;
		mHandler.sendMessage(msg);
	}

	@Override
	public String getApiName() {
		return "mtop.taobao.coursecenter.wendao.question.answer";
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
