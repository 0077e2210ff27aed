/*
 * Card bean for a comment section, with a title, a score and a count kept as strings plus an
 * untyped comment list.
 */
package com.cyrarex.kakalib.api.beans;

import java.util.List;

/** 点评card */
public class CommentCard extends BaseCard {
	private String title;
	/**
	 * Score and count are text, so a caller that needs numbers must parse them and handle null or
	 * non-numeric values.
	 */
	private String score;
	private String count;
	/**
	 * Raw list; the element type is not fixed here.
	 */
	private List commentList;

	public CommentCard() {
		super();
	}

	public List getCommentList() {
		return commentList;
	}

	public String getCount() {
		return count;
	}

	public String getScore() {
		return score;
	}

	public String getTitle() {
		return title;
	}

	public void setCommentList(List commentList) {
		this.commentList = commentList;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
