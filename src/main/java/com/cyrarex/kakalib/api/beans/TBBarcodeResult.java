/*
 * Flat barcode result whose picture, prices, title, keyword, epid and barcode are all strings.
 * Unlike ProductInfo it has no card list, and its has-checks read fields directly.
 */
package com.cyrarex.kakalib.api.beans;

import android.text.TextUtils;

public class TBBarcodeResult extends BaseResult {
	private String pic;
	private String offline;
	private String online;
	private String title;
	private String keyword;
	private String epid;
	private String barcode;

	public TBBarcodeResult() {
		super();
	}

	public String getBarcode() {
		return barcode;
	}

	public String getEpid() {
		return epid;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getOffline() {
		return offline;
	}

	public String getOnline() {
		return online;
	}

	public String getPic() {
		return pic;
	}

	public String getTitle() {
		return title;
	}

	/** 判断有没有获得过价格 */
	public boolean hasAnyPrice() {
		// Checks only for non-empty text, so a price such as "0" or "abc" still counts as present.
		// ProductInfo.hasAnyPrice, by contrast, needs a value that parses above zero.
		if (!TextUtils.isEmpty(offline) || !TextUtils.isEmpty(online)) {
			return true;
		} else {
			return false;
		}
	}

	/** 判断有没有获得过关键字 */
	public boolean hasKeyWord() {
		// Both null and an empty string count as no keyword.
		return !TextUtils.isEmpty(keyword);
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public void setEpid(String epid) {
		this.epid = epid;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setOffline(String offline) {
		this.offline = offline;
	}

	public void setOnline(String online) {
		this.online = online;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
