package com.taobao.agoo;

import java.util.List;

/**
 * Receives the result of a subscribe call: the action type with its list of message types, or an
 * error.
 */
public interface ISubscribe {
	
	/**
	 * the callback when subscribe  success
	 * @param actionType 
	 * @param msgTypeList  list of MsgType
	 */
	public void onSuccess(String actionType, List msgTypeList);
	
	
	/**
	 * the callback when subscribe failure
	 * @param errCode
	 * @param errDesc
	 */
	public void onFailure(String errCode, String errDesc);
}
