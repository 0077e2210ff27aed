/*
 * Serializable summary of a share, holding an id, a type code and a time string.
 */
package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

/** 分享简要 */
public class ShareBrief implements Serializable {
	private String shareId;
	private String type;
	/**
	 * The time stays a plain string; no parsing or time zone handling happens here.
	 */
	private String gmtTime;

	public String getGmtTime() {
		return gmtTime;
	}

	public String getShareId() {
		return shareId;
	}

	public String getType() {
		return type;
	}

	public void setGmtTime(String gmtTime) {
		this.gmtTime = gmtTime;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public void setType(String type) {
		this.type = type;
	}

}
