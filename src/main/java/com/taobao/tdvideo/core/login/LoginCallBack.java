/*
 * Reacts to login events. On success it passes the session ecode and sid to the network layer and
 * records the user for statistics; on logout it clears that account.
 */
package com.taobao.tdvideo.core.login;

import com.alibaba.android.anynetwork.core.AnyNetworkManager;
import com.taobao.login4android.Login;
import com.taobao.statistic.TBS;

public class LoginCallBack implements ILoginCallBack {
	@Override
	public void onSuccess() {
		AnyNetworkManager.getConfig().setNetworkMtopEcode(UserLogin.getEcode());
		AnyNetworkManager.getConfig().setNetworkMtopSid(UserLogin.getSid());
		TBS.updateUserAccount(UserLogin.getNick(), String.valueOf(UserLogin.getUserId()));
	}

	@Override
	public void onFailed() {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onLogout() {
		// The account is cleared only while the session check passes; failure, cancel and
		// in-progress do nothing.
		if (Login.checkSessionValid()) {
			TBS.updateUserAccount("", "");
		}
	}

	@Override
	public void isInLogin() {
	}
}
