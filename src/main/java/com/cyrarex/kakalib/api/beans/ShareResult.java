/*
 * Result bean for one share that holds its id, code, account, content array and description, along
 * with several counter-like strings. Each accessor only reads or writes its own field.
 */
package com.cyrarex.kakalib.api.beans;

/** 分享结果 */
public class ShareResult extends BaseResult {

	private String shareId;
	private String shareCode;
	private String account;
	/**
	 * The array is stored and returned as given, so edits by a caller change this result.
	 */
	private ShareContent[] contents;
	private String description;
	/**
	 * Favorite, keep, comment, watch and share are strings. A caller that wants counts must parse
	 * them and cope with null or non-numeric text.
	 */
	private String favorite;
	private String keep;
	private String comment;
	private String watch;
	private String share;

	public String getAccount() {
		return account;
	}

	public String getComment() {
		return comment;
	}

	public ShareContent[] getContents() {
		return contents;
	}

	public String getDescription() {
		return description;
	}

	public String getFavorite() {
		return favorite;
	}

	public String getKeep() {
		return keep;
	}

	public String getShare() {
		return share;
	}

	public String getShareCode() {
		return shareCode;
	}

	public String getShareId() {
		return shareId;
	}

	public String getWatch() {
		return watch;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setContents(ShareContent[] contents) {
		this.contents = contents;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}

	public void setKeep(String keep) {
		this.keep = keep;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public void setShareCode(String shareCode) {
		this.shareCode = shareCode;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public void setWatch(String watch) {
		this.watch = watch;
	}

	/**
	 * Only calls the base constructor; fields stay null until set.
	 */
	public ShareResult() {
		super();
	}

}
