/*
 * Online settings, and the base for the other environments. getVersion reads the installed package
 * version once and caches it, and getTtid combines that version with the channel string resource.
 * Subclasses override the fixed values but inherit version, channel and ttid.
 */
package com.taobao.tdvideo.core.envconfig;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.taobao.windvane.config.EnvEnum;
import android.text.TextUtils;

import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.securityjni.StaticDataStore;
import com.taobao.tdvideo.core.GlobalServiceProxy;
import com.taobao.tdvideo.core.R;

import mtopsdk.mtop.domain.EnvModeEnum;

public class ReleaseEnv implements IEnvProperties {
	/**
	 * Cache filled by getVersion; volatile so that a value written by one thread is seen by
	 * others, and two racing threads only repeat the same lookup.
	 */
	private volatile String versionName = null;

	@Override
	public EnvModeEnum getMTopEnv() {
		return EnvModeEnum.ONLINE;
	}

	@Override
	public boolean isDebug() {
		return false;
	}

	@Override
	public LoginEnvType getLoginEnvType() {
		return LoginEnvType.ONLINE;
	}

	@Override
	public EnvConfig.LocalEnv getLocalEnv() {
		return EnvConfig.LocalEnv.Release;
	}

	@Override
	public String getVersion() {
		if (this.versionName != null)
			return this.versionName;

		// Fallback kept when the package lookup fails or reports an empty name; it is cached too,
		// so the lookup is never retried.
		String versionName = "0.0.0";
		try {
			Application ctx = GlobalServiceProxy.getGlobalApplication();
			PackageManager pm = ctx.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
			if (!TextUtils.isEmpty(packageInfo.versionName))
				versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		this.versionName = versionName;
		return this.versionName;
	}

	@Override
	public String getAppKey() {
		return new StaticDataStore((ContextWrapper) GlobalServiceProxy.getGlobalContext()).getAppKeyByIndex(0);
	}

	@Override
	public String getChannel() {
		return GlobalServiceProxy.getGlobalContext().getString(R.string.ttid);
	}

	@Override
	public String getTtid() {
		return String.format("%s@%s_android_%s", new Object[] { getChannel(), "tdvideo", getVersion() });
	}

	@Override
	public int getAnyNetworkEnv() {
		return 4;
	}

	@Override
	public EnvEnum getWindVaneEnv() {
		return EnvEnum.ONLINE;
	}

}
