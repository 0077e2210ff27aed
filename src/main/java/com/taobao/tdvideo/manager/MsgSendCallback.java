/*
 * Receives the outcome of a push message sent through the Agoo client: a success records the send
 * time and logs the result, and a failure only logs the error code and message.
 */
package com.taobao.tdvideo.manager;

import android.content.Context;

import com.taobao.tdvideo.util.UtilLog;

import org.android.agoo.client.IMtopAsynClient;

/**
 * Answer of a push message sent by AgooSendMsgBusiness: only logged.
 */
class MsgSendCallback implements IMtopAsynClient {

	private final Context context;

	MsgSendCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(String result) {
		// Only a success updates lastSendTime, as epoch milliseconds in decimal text, so after a
		// failure it still holds the last successful send.
		AgooSendMsgBusiness.lastSendTime = String.valueOf(System.currentTimeMillis());
		UtilLog.debugLog(AgooSendMsgBusiness.class, "sendMessage success: " + result);
	}

	@Override
	public void onFailure(String errorCode, String errorMessage) {
		UtilLog.debugLog(AgooSendMsgBusiness.class, "sendMessage failed: " + errorCode + " " + errorMessage);
	}
}
