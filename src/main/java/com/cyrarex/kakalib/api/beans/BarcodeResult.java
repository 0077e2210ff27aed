/*
 * Result bean for a barcode lookup that holds the scanned code, a keyword, an epid, a result code
 * and a list of cards. ProductInfo extends it and reads the card list to fill its title, picture
 * and price fields.
 */
package com.cyrarex.kakalib.api.beans;

import java.util.List;

public class BarcodeResult extends BaseResult {
	private String resultCode;
	private String barcode;
	private String keyword;
	private String epid;
	/**
	 * Declared as List<BaseCard>, but getCardList returns a raw List, so callers such as
	 * ProductInfo.parseCards cast each element back.
	 */
	private List<BaseCard> cardList;

	public String getBarcode() {
		return barcode;
	}

	public List getCardList() {
		return cardList;
	}

	public String getEpid() {
		return epid;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public void setCardList(List<BaseCard> cardList) {
		this.cardList = cardList;
	}

	public void setEpid(String epid) {
		this.epid = epid;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

}
