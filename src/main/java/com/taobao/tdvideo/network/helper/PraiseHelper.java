/*
 * Sends a praise request and reports the resulting praise count to the caller's Handler. onSuccess
 * reads result.praiseNumber as a string and, when it is non-empty, posts it under
 * ReplyEvent.REPLY_ZAN. Otherwise the message goes out with what 0. onError maps error code
 * "-1002" to API_BUSSINESS_ERROR and every other code to NET_NO_RESPONSE, with the message text in
 * both cases.
 */
package com.taobao.tdvideo.network.helper;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.tdvideo.core.anynetwork.AnyNetworkMtopHelper;
import com.taobao.tdvideo.main.reply.ReplyEvent;

import org.json.JSONObject;

public class PraiseHelper extends AnyNetworkMtopHelper {

	public PraiseHelper(Handler handler) {
		super(handler);
	}

	@Override
	protected void onSuccess(final String data) throws Exception {

		Log.d("PraiseHelper", data);

		Message msg = Message.obtain();

		JSONObject jsonObject = new JSONObject(data);

		if (jsonObject == null) {
			msg.what = NetResStatus.GET_ERROR_UNKNOW;
			mHandler.sendMessage(msg);
			return;
		}

		// 取得点赞数
		String praiseNumber = jsonObject.getJSONObject("result").optString("praiseNumber");

		// optString returns "" for a missing key, hence the emptiness check. A reply holding 12
		// arrives as the string "12".
		if (!TextUtils.isEmpty(praiseNumber)) {
			msg.obj = praiseNumber;
			msg.what = ReplyEvent.REPLY_ZAN;
		}

		mHandler.sendMessage(msg);
	}

	@Override
	protected void onError(final String errorCode, final String errorMsg) {
		Message msg = Message.obtain();
		// errorCode must be non-null here, or equals throws before anything is sent.
		if (errorCode.equals("-1002")) {
			msg.obj = errorMsg;
			msg.what = NetResStatus.API_BUSSINESS_ERROR;
		} else {
			msg.obj = errorMsg;
			msg.what = NetResStatus.NET_NO_RESPONSE;
		}
		mHandler.sendMessage(msg);
	}

	@Override
	public String getApiName() {
		return "mtop.taobao.coursecenter.wendao.praise.create";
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
