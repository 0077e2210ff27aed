/*
 * Card bean with a title, a picture and properties. ProductInfo.parseCards copies its title and
 * pic when a card's number parses to 1.
 */
package com.cyrarex.kakalib.api.beans;

import java.util.List;

/** 商品card */
public class ProductCard extends BaseCard {
	private String title;
	private String pic;
	/**
	 * Properties exist both as one string and as a list, and nothing here keeps the two in step.
	 */
	private String propStr;
	/**
	 * Package-private, unlike the other fields, so same-package code can bypass the accessors.
	 */
	List propList;

	public ProductCard() {
		super();
	}

	public String getPic() {
		return pic;
	}

	public List getPropList() {
		return propList;
	}

	public String getPropStr() {
		return propStr;
	}

	public String getTitle() {
		return title;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPropList(List propList) {
		this.propList = propList;
	}

	public void setPropStr(String propStr) {
		this.propStr = propStr;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
