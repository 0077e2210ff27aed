/*
 * Plain holder of a barcode, status, reward and comment, all strings.
 */
package com.cyrarex.kakalib.api.beans;

/** 发枕边快递 || 私信中的信息 */
public class UGCInfo {
	private String barcode;
	private String status;
	/**
	 * The reward is text; any numeric use needs parsing by the caller.
	 */
	private String reward;
	private String comment;

	public String getBarcode() {
		return barcode;
	}

	public String getComment() {
		return comment;
	}

	public String getReward() {
		return reward;
	}

	public String getStatus() {
		return status;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
