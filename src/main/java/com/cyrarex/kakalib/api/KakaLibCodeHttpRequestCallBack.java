/*
 * HttpRequstCallback that also holds a bar code string, set and read by callers.
 */
package com.cyrarex.kakalib.api;

public abstract class KakaLibCodeHttpRequestCallBack extends HttpRequstCallback{
	private String barCode;

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

}
