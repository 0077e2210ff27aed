/*
 * Result bean with one url string, returned exactly as set; nothing here checks its form.
 */
package com.cyrarex.kakalib.api.beans;

public class UploadPicResult extends BaseResult {

	private String url;

	public UploadPicResult() {
		super();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
