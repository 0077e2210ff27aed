/*
 * Result bean carrying a count string and an array of Favorite entries.
 */
package com.cyrarex.kakalib.api.beans;

public class FavoriteResult extends BaseResult {

	/**
	 * Package-private with no modifier, so classes in this package can reach these fields without
	 * the accessors.
	 */
	String count;
	Favorite[] favs;

	public String getCount() {
		return count;
	}

	public Favorite[] getFavs() {
		return favs;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setFavs(Favorite[] favs) {
		this.favs = favs;
	}

}
