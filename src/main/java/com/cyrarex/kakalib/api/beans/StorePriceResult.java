/*
 * Result bean pairing a count with an untyped price list.
 */
package com.cyrarex.kakalib.api.beans;

import java.util.List;

public class StorePriceResult extends BaseResult {

	/**
	 * Unlike the string counts in other results, this is an int that defaults to 0 when never set.
	 */
	private int count;
	/**
	 * Raw list; callers cast each entry.
	 */
	private List priceList;

	public StorePriceResult() {
		super();
	}

	public int getCount() {
		return count;
	}

	public List getPriceList() {
		return priceList;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPriceList(List priceList) {
		this.priceList = priceList;
	}

}
