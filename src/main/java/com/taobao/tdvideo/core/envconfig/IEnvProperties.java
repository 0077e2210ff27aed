/*
 * Contract that each environment class fulfils, so callers can read server, login, web-container
 * and network settings without knowing which environment is active.
 */
package com.taobao.tdvideo.core.envconfig;

import android.taobao.windvane.config.EnvEnum;

import com.taobao.login4android.constants.LoginEnvType;

import mtopsdk.mtop.domain.EnvModeEnum;

public interface IEnvProperties {
	public EnvModeEnum getMTopEnv();

	public String getVersion();

	public String getChannel();

	/**
	 * ReleaseEnv builds this from the channel and the version.
	 */
	public String getTtid();

	public boolean isDebug();

	public LoginEnvType getLoginEnvType();

	public String getAppKey();
	
	public EnvConfig.LocalEnv getLocalEnv();
	
	public EnvEnum getWindVaneEnv();
	
	public int getAnyNetworkEnv();
}
