/*
 * Serializable pair of a name and a value, both strings, with no checks in their accessors.
 */
package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

/** 属性 */
public class Property implements Serializable {
	private String value;
	private String name;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
