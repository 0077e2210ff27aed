/*
 * Card bean holding one untyped list of properties.
 */
package com.cyrarex.kakalib.api.beans;

import java.util.List;

/** 属性card */
public class PropertyCard extends BaseCard {
	private List propertyList;

	public PropertyCard() {
		super();
	}

	/**
	 * Returns the stored reference, so changes a caller makes to the list show in this card.
	 */
	public List getPropertyList() {
		return propertyList;
	}

	public void setPropertyList(List propertyList) {
		this.propertyList = propertyList;
	}

}
