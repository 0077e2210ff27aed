/*
 * Fetches the current user's own questions and posts them to the caller's Handler as a
 * ContentInfo. A reply counts as success only when fastjson yields an object whose questionList is
 * non-null; then it is sent under GET_CONTENTINFO_OK. Any other parsed reply is still sent, with
 * what 0 and no obj. Transport errors become NET_NO_RESPONSE.
 */
package com.taobao.tdvideo.network.helper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.tdvideo.core.anynetwork.AnyNetworkMtopHelper;
import com.taobao.tdvideo.main.user.wenda.model.ContentInfo;

import org.json.JSONObject;

public class ReplyAndQuestListHelper extends AnyNetworkMtopHelper{

	public ReplyAndQuestListHelper(Handler handler) {
		super(handler);
	}

	@Override
	protected void onSuccess(final String data) throws Exception {

		Log.d("ReplyAndQuestListHelper", data);

		Message msg = Message.obtain();

		JSONObject dataObject = new JSONObject(data);

		if (dataObject == null) {
			msg.what = NetResStatus.GET_ERROR_UNKNOW;
			mHandler.sendMessage(msg);
			return;
		}

		// Throws if "result" is missing, so no message is sent for such a reply.
		JSONObject obj = dataObject.getJSONObject("result");

		ContentInfo sp = JSON.parseObject(obj.toString(), ContentInfo.class);

		// Example: "result":{} parses to a ContentInfo with a null questionList, so the message
		// goes out with what 0.
		if (sp != null && sp.questionList != null) {
			msg.obj = sp;
			msg.what = NetResStatus.GET_CONTENTINFO_OK;
		}

		mHandler.sendMessage(msg);
	}

	@Override
	protected void onError(final String errorCode, final String errorMsg) {
		Message msg = Message.obtain();
		msg.obj = errorMsg;
		msg.what = NetResStatus.NET_NO_RESPONSE;
		mHandler.sendMessage(msg);
	}

	@Override
	public String getApiName() {
		return "mtop.taobao.coursecenter.wendao.question.myquestions";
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
