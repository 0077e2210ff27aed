/*
 * Serializable content entry of a share. It holds a type code, text, link and content strings,
 * four snapshot and four picture slots, audio and video strings, and an array of order items.
 * ShareList and ShareResult each hold arrays of these. The TYPE constants list the known type
 * codes, but nothing here checks that type holds one of them.
 */
package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

public class ShareContent implements Serializable {

	/**
	 * Type codes are the strings "1" to "3", so compare them with equals rather than ==.
	 */
	public static final String TYPE_COMMODITY = "1";
	public static final String TYPE_PRODUCT = "2";
	public static final String TYPE_ORDER = "3";

	private String seq;
	private String type;
	private String content;
	/**
	 * Images sit in four fixed slots rather than a list, so a fifth snapshot or picture has
	 * nowhere to go.
	 */
	private String snap1;
	private String snap2;
	private String snap3;
	private String snap4;
	private String text;
	private String link;
	private String audio;
	private String video;
	private String pic1;
	private String pic2;
	private String pic3;
	private String pic4;

	/**
	 * Writing this object through Java serialization fails with NotSerializableException if an
	 * element of this array is not Serializable.
	 */
	private OrderItem[] items;

	public String getAudio() {
		return audio;
	}

	public String getContent() {
		return content;
	}

	public OrderItem[] getItems() {
		return items;
	}

	public String getLink() {
		return link;
	}

	public String getPic1() {
		return pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public String getPic3() {
		return pic3;
	}

	public String getPic4() {
		return pic4;
	}

	public String getSeq() {
		return seq;
	}

	public String getSnap1() {
		return snap1;
	}

	public String getSnap2() {
		return snap2;
	}

	public String getSnap3() {
		return snap3;
	}

	public String getSnap4() {
		return snap4;
	}

	public String getText() {
		return text;
	}

	public String getType() {
		return type;
	}

	public String getVideo() {
		return video;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setItems(OrderItem[] items) {
		this.items = items;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}

	public void setPic4(String pic4) {
		this.pic4 = pic4;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public void setSnap1(String snap1) {
		this.snap1 = snap1;
	}

	public void setSnap2(String snap2) {
		this.snap2 = snap2;
	}

	public void setSnap3(String snap3) {
		this.snap3 = snap3;
	}

	public void setSnap4(String snap4) {
		this.snap4 = snap4;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVideo(String video) {
		this.video = video;
	}

}
