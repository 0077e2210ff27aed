/*
 * Result bean with a user's full name, mobile phone, nick and user id, all strings with no
 * validation.
 */
package com.cyrarex.kakalib.api.beans;

public class UserInfoResult extends BaseResult {

	private String fullname;// 收货人
	/**
	 * Kept as text, so formatting such as leading zeros or a plus sign survives.
	 */
	private String mobilePhone;// 联系电话
	private String nick;
	/**
	 * A string id, so compare it with equals.
	 */
	private String userId;

	public UserInfoResult() {
		super();
	}

	public String getFullname() {
		return fullname;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getNick() {
		return nick;
	}

	public String getUserId() {
		return userId;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
