/*
 * Bundles a call's outcome with the caller's original object so one Message can carry both.
 */
package com.taobao.tdvideo.manager.task.task;

import android.os.Message;

public class TDAsyncResult {
	public Object userObj;
	public Object result;
	public Throwable exception;
	
	public TDAsyncResult(Object userObj, Object result, Throwable exception) {
		this.userObj = userObj;
		this.result = result;
		this.exception = exception;
	}

	/**
	 * Moves msg.obj into userObj and replaces msg.obj with the wrapper, so the message's receiver
	 * gets all three values.
	 */
	public static TDAsyncResult forMessage(Message msg) {
		TDAsyncResult result = new TDAsyncResult(msg.obj, null, null);
		msg.obj = result;
		return result;
	}
	
	public static TDAsyncResult forMessage(Message msg, Object result, Throwable error) {
		TDAsyncResult asyncResult = new TDAsyncResult(msg.obj, result, error);
		msg.obj = asyncResult;
		return asyncResult;
	}
}
