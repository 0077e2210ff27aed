/*
 * Submits a new question and reports the outcome to the caller's Handler. A reply counts as a
 * business error only when both its errorCode and errorMsg fields are non-empty; then errorMsg is
 * sent under API_BUSSINESS_ERROR. Any other reply sends GET_SUBMIT_OK with no obj.
 */
package com.taobao.tdvideo.network.helper;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.tdvideo.core.anynetwork.AnyNetworkMtopHelper;

import org.json.JSONObject;

public class SubmitQuestionHelper extends AnyNetworkMtopHelper {

	public SubmitQuestionHelper(Handler handler) {
		super(handler);
	}

	@Override
	protected void onSuccess(String data) throws Exception {
		Log.d("SubmitQuestionHelper", data);
		// A fresh Message is created here rather than taken from the pool; the Handler receives it
		// either way.
		Message msg = new Message();
		JSONObject dataObject = new JSONObject(data);

		// optString gives "" for a missing key. A reply with errorCode set but no errorMsg
		// therefore fails the both-non-empty test and still reports GET_SUBMIT_OK.
		String errorCode = dataObject.optString("errorCode");
		String errorMsg = dataObject.optString("errorMsg");

		if (dataObject == null) {

			msg.what = NetResStatus.GET_ERROR_UNKNOW;
			mHandler.sendMessage(msg);
			return;
		}

		if (!TextUtils.isEmpty(errorCode) && !TextUtils.isEmpty(errorMsg)) {
			msg.what = NetResStatus.API_BUSSINESS_ERROR;
			msg.obj = errorMsg;
		} else {
			// No payload is attached on success; receivers only learn that the submit went
			// through.
			msg.what = NetResStatus.GET_SUBMIT_OK;
		}
		mHandler.sendMessage(msg);
	}


	@Override
	protected void onError(String errorCode, String errorMsg) {
		Message msg = Message.obtain();
		// Every error code, "-1002" or any other, sends API_BUSSINESS_ERROR with errorMsg.
		msg.obj = errorMsg;
		// The transport error code is not forwarded; only its message reaches the Handler.
		msg.what = NetResStatus.API_BUSSINESS_ERROR;
		mHandler.sendMessage(msg);
	}

	@Override
	public String getApiName() {
		return "mtop.taobao.coursecenter.wendao.question.create";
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
