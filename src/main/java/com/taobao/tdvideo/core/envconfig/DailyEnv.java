/*
 * Daily test environment settings. The class extends the pre-release settings and overrides every
 * environment-specific value, so getVersion, getChannel and getTtid come unchanged from
 * ReleaseEnv.
 */
package com.taobao.tdvideo.core.envconfig;

import android.content.ContextWrapper;
import android.taobao.windvane.config.EnvEnum;

import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.securityjni.StaticDataStore;
import com.taobao.tdvideo.core.GlobalServiceProxy;

import mtopsdk.mtop.domain.EnvModeEnum;

public class DailyEnv extends PreReleaseEnv implements IEnvProperties {
	@Override
	public EnvModeEnum getMTopEnv() {
		return EnvModeEnum.TEST;
	}

	@Override
	public boolean isDebug() {
		return true;
	}

	@Override
	public LoginEnvType getLoginEnvType() {
		return LoginEnvType.DEV;
	}

	@Override
	public String getAppKey() {
		// Reads the key at index 2 of the security store built from the global context. The cast
		// throws if that context is not a ContextWrapper.
		return new StaticDataStore((ContextWrapper)GlobalServiceProxy.getGlobalContext()).getAppKeyByIndex(2);
	}
	
	@Override
	public EnvConfig.LocalEnv getLocalEnv() {
		return EnvConfig.LocalEnv.Daily;
	}
	
	@Override
	public int getAnyNetworkEnv() {
		return 2;
	}
	
	@Override
	public EnvEnum getWindVaneEnv() {
		return EnvEnum.DAILY;
	}
}
