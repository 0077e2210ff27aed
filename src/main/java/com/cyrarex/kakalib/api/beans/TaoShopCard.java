/*
 * Card bean for a shop with title, picture, nick, sellerid, shopid and link strings behind plain
 * accessors.
 */
package com.cyrarex.kakalib.api.beans;

/** 淘宝店铺card */
public class TaoShopCard extends BaseCard {
	private String title;
	private String pic;
	private String nick;
	/**
	 * The ids are strings, so compare them with equals. Leading zeros and other formatting are
	 * kept exactly as set.
	 */
	private String sellerid;
	private String shopid;
	/**
	 * The link is stored without any check on its form.
	 */
	private String link;

	public TaoShopCard() {
		super();
	}

	public String getLink() {
		return link;
	}

	public String getNick() {
		return nick;
	}

	public String getPic() {
		return pic;
	}

	public String getSellerid() {
		return sellerid;
	}

	public String getShopid() {
		return shopid;
	}

	public String getTitle() {
		return title;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setSellerid(String sellerid) {
		this.sellerid = sellerid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
