/*
 * Card bean for an item with title, picture, nid, seller, price and link, each a string read and
 * written without checks.
 */
package com.cyrarex.kakalib.api.beans;

/** 淘宝商品card */
public class TaoItemCard extends BaseCard {
	private String title;
	private String pic;
	private String nid;
	private String seller;
	/**
	 * The price stays text, so a caller needing a number must parse it and deal with null or
	 * non-numeric values.
	 */
	private String price;
	/**
	 * The link is stored as set; its form is not verified.
	 */
	private String link;

	public TaoItemCard() {
		super();
	}

	public String getLink() {
		return link;
	}

	public String getNid() {
		return nid;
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

	public void setNid(String nid) {
		this.nid = nid;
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
