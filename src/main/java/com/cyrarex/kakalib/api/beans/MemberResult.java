/*
 * Result bean for a member card. It groups identity fields, progress values, descriptive text and
 * an untyped privilege list. Each accessor only reads or writes its own field, and nothing is
 * parsed or checked.
 */
package com.cyrarex.kakalib.api.beans;

import java.util.List;

/** 会员卡 */
public class MemberResult extends BaseResult {
	private String userId;
	private String cardNo;
	private String cardName;
	private String description;
	/**
	 * Score, experience, rank and invite count are all kept as strings. Any numeric use needs
	 * parsing by the caller, who must handle null and non-numeric text; for example, "120" parses
	 * while "" throws NumberFormatException.
	 */
	private String score;
	private String experience;
	private String rank;
	private String inviteCount;
	/**
	 * Raw list of privileges whose element type is not declared here, so readers must cast each
	 * entry.
	 */
	private List privilegeList;
	private String account;
	private String source;
	/**
	 * Source and status are free strings, and this class defines no constants to check them
	 * against.
	 */
	private String status;

	/**
	 * Every field stays null until its setter is called.
	 */
	public MemberResult() {
		super();
	}

	public String getAccount() {
		return account;
	}

	public String getCardName() {
		return cardName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getDescription() {
		return description;
	}

	public String getExperience() {
		return experience;
	}

	public String getInviteCount() {
		return inviteCount;
	}

	public List getPrivilegeList() {
		return privilegeList;
	}

	public String getRank() {
		return rank;
	}

	public String getScore() {
		return score;
	}

	public String getSource() {
		return source;
	}

	public String getStatus() {
		return status;
	}

	public String getUserId() {
		return userId;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public void setInviteCount(String inviteCount) {
		this.inviteCount = inviteCount;
	}

	public void setPrivilegeList(List privilegeList) {
		this.privilegeList = privilegeList;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
