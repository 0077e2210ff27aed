/*
 * Card bean for a price comparison, with a count string and a list of Auction entries.
 * ProductInfo.parseCards reads this list for cards numbered 4 and 7 to 9.
 */
package com.cyrarex.kakalib.api.beans;

import java.util.List;

/** 比价card */
public class PriceCard extends BaseCard {
	private String count;
	private List<Auction> auctionList;

	public PriceCard() {
		super();
	}

	/**
	 * Returns the raw List, so callers cast each entry to Auction.
	 */
	public List getAuctionList() {
		return auctionList;
	}

	public String getCount() {
		return count;
	}

	public void setAuctionList(List<Auction> auctionList) {
		this.auctionList = auctionList;
	}

	public void setCount(String count) {
		this.count = count;
	}

}
