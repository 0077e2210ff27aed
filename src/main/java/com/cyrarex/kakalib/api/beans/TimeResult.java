/*
 * Result bean carrying one time value as a string; no parsing happens here.
 */
package com.cyrarex.kakalib.api.beans;

public class TimeResult extends BaseResult {

	private String time;

	public TimeResult() {
		super();
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
