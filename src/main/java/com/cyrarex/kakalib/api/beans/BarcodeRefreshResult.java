/*
 * Result bean that pairs a result count, kept as a string, with an untyped list of updates. Its
 * accessors only read and write those two fields.
 */
package com.cyrarex.kakalib.api.beans;

import java.util.List;

public class BarcodeRefreshResult extends BaseResult {
	private String resultCount;
	/**
	 * Raw List, so element types are not checked and each reader must cast the entries itself.
	 */
	private List updateList;

	public BarcodeRefreshResult() {
		super();
	}

	public String getResultCount() {
		return resultCount;
	}

	public List getUpdateList() {
		return updateList;
	}

	public void setResultCount(String resultCount) {
		this.resultCount = resultCount;
	}

	public void setUpdateList(List updateList) {
		this.updateList = updateList;
	}

}
