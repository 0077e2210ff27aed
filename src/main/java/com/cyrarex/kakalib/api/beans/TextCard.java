/*
 * Card bean whose only own data is a content string.
 */
package com.cyrarex.kakalib.api.beans;

/** 文本card */
public class TextCard extends BaseCard {
	private String content;

	public TextCard() {
		super();
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
