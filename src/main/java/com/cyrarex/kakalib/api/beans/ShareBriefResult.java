/*
 * Result bean wrapping an array of ShareBrief summaries.
 */
package com.cyrarex.kakalib.api.beans;

public class ShareBriefResult extends BaseResult {
	private ShareBrief[] briefs;

	/**
	 * Returns the same array reference that was set, not a copy.
	 */
	public ShareBrief[] getBriefs() {
		return briefs;
	}

	public void setBriefs(ShareBrief[] briefs) {
		this.briefs = briefs;
	}

}
