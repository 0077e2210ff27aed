/*
 * Settings for the daily test environment: test-mode mtop, dev login, app key slot 2, daily
 * WindVane, and debug on. Extending PreReleaseEnv gives it ReleaseEnv's version, channel and ttid
 * code unchanged.
 */
package com.taobao.tdvideo.core.external.envconfig;

import android.content.ContextWrapper;
import android.taobao.windvane.config.EnvEnum;

import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.securityjni.StaticDataStore;
import com.taobao.tdvideo.core.external.GlobalServiceProxy;

import mtopsdk.mtop.domain.EnvModeEnum;

public class DailyEnv extends PreReleaseEnv implements IEnvProperties {

    @Override public EnvModeEnum getMTopEnv() {

        return EnvModeEnum.TEST;
    }

    @Override public LoginEnvType getLoginEnvType() {

        return LoginEnvType.DEV;
    }

    @Override public String getAppKey() {

        // Key slot 2 in the security store, where PreReleaseEnv reads 1 and ReleaseEnv 0. The cast
        // requires the proxy's context to be a ContextWrapper.
        StaticDataStore staticDataStore = new StaticDataStore((ContextWrapper) GlobalServiceProxy.getContext());
        return staticDataStore.getAppKeyByIndex(2);
    }


    @Override public EnvConfig.LocalEnv getLocalEnv() {

        return EnvConfig.LocalEnv.Daily;
    }

    @Override public int getAnyNetworkEnv() {

        return 2;
    }

    @Override public EnvEnum getWindVaneEnv() {

        return EnvEnum.DAILY;
    }

    @Override public boolean isDebug() {

        return true;
    }

}
