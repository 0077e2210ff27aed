/*
 * Serializable share record holding ids for the share and its user, a share code, an account and
 * an array of ShareContent entries. Accessors store and return references as given, so the
 * contents array is shared with callers.
 */
package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

/** 分享列表 */
public class ShareList implements Serializable {
	private String shareId;
	private String userId;
	private String shareCode;
	private String account;
	/**
	 * Same element type as ShareResult's contents.
	 */
	private ShareContent[] contents;

	/**
	 * Fields stay null until set.
	 */
	public ShareList() {
		super();
	}

	public String getAccount() {
		return account;
	}

	public ShareContent[] getContents() {
		return contents;
	}

	public String getShareCode() {
		return shareCode;
	}

	public String getShareId() {
		return shareId;
	}

	public String getUserId() {
		return userId;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setContents(ShareContent[] contents) {
		this.contents = contents;
	}

	public void setShareCode(String shareCode) {
		this.shareCode = shareCode;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
