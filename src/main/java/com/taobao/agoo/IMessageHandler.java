package com.taobao.agoo;

import java.util.List;

/**
 * Receives the result of a message fetch, either as a list of messages or as an error code and
 * description.
 */
public interface IMessageHandler {
	
	/**
	 * the callback when message get success
	 * @param msgs list of Message
	 */
	public void onSuccess(List msgs);
	
	
	/**
	 * the callback when message get failure
	 * @param errCode
	 * @param errDesc
	 */
	public void onFailure(String errCode, String errDesc);
}
