/*
 * Callbacks for login success, failure, cancel, logout and in-progress.
 */
package com.taobao.tdvideo.core.login;

public interface ILoginCallBack {
	public void onSuccess();

	public void onFailed();

	public void onCancel();

	public void onLogout();

	public void isInLogin();
}
