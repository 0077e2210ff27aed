/*
 * Card bean for a coupon entry with title, picture, seller, price and link strings.
 */
package com.cyrarex.kakalib.api.beans;

/** 淘宝优惠券card */
public class TaoCouponCard extends BaseCard {
	private String title;
	private String pic;
	private String seller;
	/**
	 * The price is text, so callers must parse it; nothing here checks that it is numeric.
	 */
	private String price;
	/**
	 * The link is stored as given, with no format check.
	 */
	private String link;

	public TaoCouponCard() {
		super();
	}

	public String getLink() {
		return link;
	}

	public String getPic() {
		return pic;
	}

	public String getPrice() {
		return price;
	}

	public String getSeller() {
		return seller;
	}

	public String getTitle() {
		return title;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
