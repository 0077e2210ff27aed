/*
 * Result bean with a result count, an untyped list, a score and a hint.
 */
package com.cyrarex.kakalib.api.beans;

import java.util.List;

/** 枕边快递更新结果 */
public class UGCRefreshResult extends BaseResult {

	/**
	 * The count and score are strings that callers must parse, handling null or non-numeric text.
	 */
	private String resultCount;
	/**
	 * Raw list whose element type is not declared; readers cast each entry.
	 */
	private List ugcList;
	private String score;
	private String hint;

	public UGCRefreshResult() {
		super();
	}

	public String getHint() {
		return hint;
	}

	public String getResultCount() {
		return resultCount;
	}

	public String getScore() {
		return score;
	}

	public List getUgcList() {
		return ugcList;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setResultCount(String resultCount) {
		this.resultCount = resultCount;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setUgcList(List ugcList) {
		this.ugcList = ugcList;
	}

}
