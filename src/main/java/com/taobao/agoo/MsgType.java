/*
 * Holds one message type: an id, a registration type, a name, whether it is subscribed, and a
 * result code. It is a plain mutable bean with getters, setters and a toString that prints every
 * field. Nothing is validated, so any field may be null.
 */
package com.taobao.agoo;

public class MsgType {
	private String id;
	private String regType;
	private String name;
	private boolean subscribe;
	private String resultCode;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getRegType() {
		return regType;
	}

	public String getResultCode() {
		return resultCode;
	}

	public boolean isSubscribe() {
		return subscribe;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRegType(String regType) {
		this.regType = regType;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setSubscribe(boolean newVal) {
		this.subscribe = newVal;
	}

	public String toString() {
		return "MsgType [id=" + this.id + ", regType=" + this.regType
				+ ", name=" + this.name + ", subscribe=" + this.subscribe
				+ ", resultCode=" + this.resultCode + "]";
	}
}
