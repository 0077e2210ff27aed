/*
 * Settings for the pre-release environment: prepare-mode mtop, pre login, app key slot 1, pre
 * WindVane, and debug on. It inherits getVersion, getChannel and getTtid from ReleaseEnv. DailyEnv
 * extends it in turn and overrides every method it declares.
 */
package com.taobao.tdvideo.core.external.envconfig;

import android.content.ContextWrapper;
import android.taobao.windvane.config.EnvEnum;

import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.securityjni.StaticDataStore;
import com.taobao.tdvideo.core.external.GlobalServiceProxy;

import mtopsdk.mtop.domain.EnvModeEnum;

public class PreReleaseEnv extends ReleaseEnv implements IEnvProperties {

    @Override public EnvModeEnum getMTopEnv() {

        return EnvModeEnum.PREPARE;
    }

    @Override public LoginEnvType getLoginEnvType() {

        return LoginEnvType.PRE;
    }

    @Override public String getAppKey() {

        // Key slot 1 in the security store; the cast requires the proxy's context to be a
        // ContextWrapper.
        StaticDataStore staticDataStore = new StaticDataStore((ContextWrapper) GlobalServiceProxy.getContext());
        return staticDataStore.getAppKeyByIndex(1);
    }

    @Override public EnvConfig.LocalEnv getLocalEnv() {

        return EnvConfig.LocalEnv.PreRelease;
    }

    @Override public int getAnyNetworkEnv() {

        return 1;
    }

    @Override public EnvEnum getWindVaneEnv() {

        return EnvEnum.PRE;
    }

    @Override public boolean isDebug() {

        return true;
    }

}
