package com.taobao.mobile.top;

import java.util.HashMap;
import java.util.Map;

/**
 * The holder of TOP API request parameters.
 * 
 */
public class RequestParametersHolder {
	/** Application parameters. */
	private TaobaoHashMap applicationParams;

	/** Protocol must parameters. */
	private TaobaoHashMap protocalMustParams;

	/** Protocol optional parameters. */
	private TaobaoHashMap protocalOptParams;

	/**
	 * Get all request parameters. Include protocol must, protocol optional
	 * and application parameters.
	 * 
	 * @return All request parameters.
	 */
	public Map getAllParams() {
		// Merged in the order must, optional, application. A later group overwrites the same key,
		// so an application parameter shadows a protocol one in the signed map while the URL keeps
		// the protocol value. Null or empty groups are skipped. A new map is returned on each
		// call.
		Map allParams = new HashMap();
		if ((protocalMustParams != null) && (!protocalMustParams.isEmpty())) {
			allParams.putAll(protocalMustParams);
		}
		if ((protocalOptParams != null) && (!protocalOptParams.isEmpty())) {
			allParams.putAll(protocalOptParams);
		}
		if ((applicationParams != null) && (!applicationParams.isEmpty())) {
			allParams.putAll(applicationParams);
		}
		return allParams;
	}

	/**
	 * The held maps are returned, not copies; call() relies on this when it adds "sign" after
	 * setting the map.
	 */
	public TaobaoHashMap getApplicationParams() {
		return this.applicationParams;
	}

	public TaobaoHashMap getProtocalMustParams() {
		return this.protocalMustParams;
	}

	public TaobaoHashMap getProtocalOptParams() {
		return this.protocalOptParams;
	}

	public void setApplicationParams(TaobaoHashMap applicationParams) {
		this.applicationParams = applicationParams;
	}

	public void setProtocalMustParams(TaobaoHashMap protocalMustParams) {
		this.protocalMustParams = protocalMustParams;
	}

	public void setProtocalOptParams(TaobaoHashMap protocalOptParams) {
		this.protocalOptParams = protocalOptParams;
	}
}
