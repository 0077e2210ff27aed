/*
 * Loads the detail of one question and posts it as a ReplyInfo. onSuccess parses the "result"
 * object and sends it under GET_REPLYINFO_OK when fastjson returns non-null. Otherwise the message
 * goes out with what 0. onError logs both code and text but forwards only the text, under
 * NET_NO_RESPONSE.
 */
package com.taobao.tdvideo.network.helper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.tdvideo.core.anynetwork.AnyNetworkMtopHelper;
import com.taobao.tdvideo.main.reply.model.ReplyInfo;

import org.json.JSONObject;

public class ReplyNetHelper extends AnyNetworkMtopHelper {

	public ReplyNetHelper(Handler handler) {
		super(handler);
	}

	@Override
	protected void onSuccess(final String data) throws Exception {
		Log.d("replyhelper", data);

		Message msg = Message.obtain();

		JSONObject dataObject = new JSONObject(data);

		if (dataObject == null) {
			msg.what = NetResStatus.GET_ERROR_UNKNOW;
			mHandler.sendMessage(msg);
			return;
		}

		JSONObject obj = dataObject.getJSONObject("result");

		// A reply lacking "result" throws at getJSONObject above, so parsing is never reached for
		// it.
		ReplyInfo sp = JSON.parseObject(obj.toString(), ReplyInfo.class);

		if (sp != null) {
			msg.obj = sp;
			msg.what = NetResStatus.GET_REPLYINFO_OK;
		}

		mHandler.sendMessage(msg);
	}

	@Override
	protected void onError(final String errorCode, final String errorMsg) {
		// Code and message are joined with ";;" for the debug log only.
		Log.d("replyhelper", errorCode + ";;" + errorMsg);

		Message msg = Message.obtain();
		msg.obj = errorMsg;
		msg.what = NetResStatus.NET_NO_RESPONSE;
		mHandler.sendMessage(msg);
	}

	@Override
	public String getApiName() {
		return "mtop.taobao.coursecenter.wendao.question.detail";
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
