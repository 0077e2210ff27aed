/*
 * Card bean pairing an uploader with a price, both strings, so the price is never checked as
 * numeric here.
 */
package com.cyrarex.kakalib.api.beans;

public class UGCPriceCard extends BaseCard {

	private String uploader;
	private String price;

	public UGCPriceCard() {
		super();
	}

	public String getPrice() {
		return price;
	}

	public String getUploader() {
		return uploader;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setUploader(String uploader) {
		this.uploader = uploader;
	}

}
