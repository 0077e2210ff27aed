/*
 * Card bean for a site entry with a title, description, link and icon.
 */
package com.cyrarex.kakalib.api.beans;

public class SiteCard extends BaseCard {
	private String title;
	private String description;
	private String link;
	private String icon;

	public String getDescription() {
		return description;
	}

	/**
	 * getIcon and setIcon override the base card accessors and both use this class's own icon
	 * field, so they stay consistent with each other for a SiteCard.
	 */
	@Override
	public String getIcon() {
		return icon;
	}

	public String getLink() {
		return link;
	}

	public String getTitle() {
		return title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
