/*
 * Pre-release settings. The class subclasses ReleaseEnv, reuses its cached version, channel and
 * ttid, and overrides the server, login, web and network choices; DailyEnv extends it in turn.
 */
package com.taobao.tdvideo.core.envconfig;

import android.content.ContextWrapper;
import android.taobao.windvane.config.EnvEnum;

import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.securityjni.StaticDataStore;
import com.taobao.tdvideo.core.GlobalServiceProxy;

import mtopsdk.mtop.domain.EnvModeEnum;

public class PreReleaseEnv extends ReleaseEnv implements IEnvProperties {
	@Override
	public EnvModeEnum getMTopEnv() {
		return EnvModeEnum.PREPARE;
	}

	@Override
	public boolean isDebug() {
		return true;
	}

	@Override
	public LoginEnvType getLoginEnvType() {
		return LoginEnvType.PRE;
	}

	@Override
	public String getAppKey() {
		// Index 1 sits between release (0) and daily (2) in the same key store.
		return new StaticDataStore((ContextWrapper) GlobalServiceProxy.getGlobalContext()).getAppKeyByIndex(1);
	}
	
	@Override
	public EnvConfig.LocalEnv getLocalEnv() {
		return EnvConfig.LocalEnv.PreRelease;
	}
	
	@Override
	public int getAnyNetworkEnv() {
		return 1;
	}
	
	@Override
	public EnvEnum getWindVaneEnv() {
		return EnvEnum.PRE;
	}

}
