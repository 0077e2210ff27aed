/*
 * Per-environment settings for mtop, login, AnyNetwork and WindVane plus app identity values.
 * ReleaseEnv implements all of them, and PreReleaseEnv and DailyEnv override a subset.
 */
package com.taobao.tdvideo.core.external.envconfig;

import android.taobao.windvane.config.EnvEnum;

import com.taobao.login4android.constants.LoginEnvType;

import mtopsdk.mtop.domain.EnvModeEnum;

public interface IEnvProperties {

    EnvModeEnum getMTopEnv();

    LoginEnvType getLoginEnvType();

    String getAppKey();

    String getChannel();

    String getVersion();

    String getTtid();

    EnvConfig.LocalEnv getLocalEnv();

    int getAnyNetworkEnv();

    EnvEnum getWindVaneEnv();

    boolean isDebug();
}
