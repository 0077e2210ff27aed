/*
 * Card bean with picture, desc, notes, name, wid and link strings. Unlike the other Tao cards it
 * has no title field.
 */
package com.cyrarex.kakalib.api.beans;

/** 淘宝服务窗card */
public class TaoWeCard extends BaseCard {
	private String pic;
	private String desc;
	private String notes;
	private String name;
	/**
	 * The wid is a string, so compare it with equals; it is never parsed here.
	 */
	private String wid;
	/**
	 * Stored as given; nothing checks its form.
	 */
	private String link;

	public TaoWeCard() {
		super();
	}

	public String getDesc() {
		return desc;
	}

	public String getLink() {
		return link;
	}

	public String getName() {
		return name;
	}

	public String getNotes() {
		return notes;
	}

	public String getPic() {
		return pic;
	}

	public String getWid() {
		return wid;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

}
