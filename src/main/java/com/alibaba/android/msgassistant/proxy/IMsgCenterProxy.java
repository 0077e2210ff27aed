/*
 * Declares message-center operations keyed by a message type code: fetching type lists, paged or
 * unread messages and unread counts, marking read, clearing and deleting; none return data
 * directly.
 */
package com.alibaba.android.msgassistant.proxy;

import com.alibaba.android.msgassistant.model.BaseMsg;

import java.util.List;

public interface IMsgCenterProxy {

	public void pullMsgTypeList();
	
	public void pullHasUnReadMsgsMsgTypeList();
	
	public void pullMsgList(String msgTypeCode, int page);
	
	public void pullUnReadMsgsCount(String msgTypeCode);
	
	public void pullUnReadMsgList(String msgTypeCode);
	
	public void setMsgIsRead(BaseMsg msg);
	
	public void clearMsgList(String msgTypeCode);
	
	/**
	 * Removes only the listed message ids within the given type.
	 */
	public void deleteMsgs(String msgTypeCode,List<String> msgIds);
}
