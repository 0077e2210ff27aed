/*
 * Base for response objects. It stores the api name, version and ret strings of a reply as plain
 * bean properties, and leaves the payload type to subclasses through getData.
 */
package android.taobao.apirequest;

import android.taobao.common.i.IMTOPDataObject;

public abstract class BaseOutDo implements IMTOPDataObject {

	private String api;

	private String v;

	private String[] ret;

	public abstract Object getData();

	public String getApi() {
		return api;
	}

	public String[] getRet() {
		return ret;
	}

	public String getV() {
		return v;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public void setRet(String[] ret) {
		this.ret = ret;
	}

	public void setV(String v) {
		this.v = v;
	}

}
