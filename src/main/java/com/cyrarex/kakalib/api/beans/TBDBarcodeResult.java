/*
 * Result bean describing what to do with a scanned code: an action, its id and id type, a target
 * URL and a type.
 */
package com.cyrarex.kakalib.api.beans;

public class TBDBarcodeResult extends BaseResult {
	/**
	 * Action and type are not limited here to any fixed set of values.
	 */
	private String action;
	private String actionId;
	private String actionIdType;
	/**
	 * Kept as an unchecked string; nothing here verifies its form.
	 */
	private String targetURL;
	private String type;

	public TBDBarcodeResult() {
		super();
	}

	public String getAction() {
		return action;
	}

	public String getActionId() {
		return actionId;
	}

	public String getActionIdType() {
		return actionIdType;
	}

	public String getTargetURL() {
		return targetURL;
	}

	public String getType() {
		return type;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public void setActionIdType(String actionIdType) {
		this.actionIdType = actionIdType;
	}

	public void setTargetURL(String targetURL) {
		this.targetURL = targetURL;
	}

	public void setType(String type) {
		this.type = type;
	}

}
