/*
 * Event carrying a message type, a resolve time and free-text user data, which report turns into a
 * line of text for the three error types.
 */
package com.zenrelin.httpdns;


import java.util.EventObject;

public class DnsEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private MessageType type;
	private long dnsResolveTime;
	private String userData;
	
	public DnsEvent(Object source, MessageType type, long dnsResolveTime) {
		super(source);
		this.type = type;
		this.dnsResolveTime = dnsResolveTime;
	}

	public void setMessageType(MessageType type){
		this.type = type;
	}
	
	public MessageType getMessageType(){
		return this.type;
	}
	
	public void setUserData(String msg){
		this.userData = msg;
	}
	
	public void appendUserData(String msg){
		// Java string concatenation turns a null userData into the text "null" followed by msg, so
		// call setUserData first.
		this.userData += msg;
	}
	
	public String getUserData(){
		return this.userData;
	}
	
	public void setDnsResolveTime(long resolveTime){
		// Setting a time also marks the event as DNSTIME, so report returns null afterwards.
		this.setMessageType(MessageType.DNSTIME);
		this.dnsResolveTime = resolveTime;
	}
	
	public long getDnsResolveTime(){
		return this.dnsResolveTime;
	}
	
	public String report(){
		String msg = null;
		switch (type) {
		case DNSFAIL:
			msg = "type: DNSFAIL, value: "+this.getUserData();
			break;
		case IPERROR:
			msg = "type: IPERROR, value: "+this.getUserData();
			break;
		case RESLOVERROR:
			msg = "type: RESLOVERROR, value: "+this.getUserData();
			break;
		// Any other type, including DNSTIME, leaves msg null.
		default:
			break;
		}
		return msg;
	}
}
