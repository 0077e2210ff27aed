/*
 * Production settings and the base class of the other two environments. Besides fixed enum values,
 * it reads the app version from the package manager once and caches it, and reads the channel from
 * the ttid string resource. getTtid joins the two into the ttid. Both lookups go through
 * GlobalServiceProxy's static getters, so an application must be reachable there.
 */
package com.taobao.tdvideo.core.external.envconfig;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.taobao.windvane.config.EnvEnum;
import android.text.TextUtils;

import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.securityjni.StaticDataStore;
import com.taobao.tdvideo.core.R;
import com.taobao.tdvideo.core.external.GlobalServiceProxy;

import mtopsdk.mtop.domain.EnvModeEnum;

public class ReleaseEnv implements IEnvProperties {
    @Override public EnvModeEnum getMTopEnv() {

        return EnvModeEnum.ONLINE;
    }


    @Override public LoginEnvType getLoginEnvType() {

        return LoginEnvType.ONLINE;
    }


    @Override public EnvConfig.LocalEnv getLocalEnv() {

        return EnvConfig.LocalEnv.Release;
    }


    /**
     * Cached version name; volatile so a value set on one thread is seen by others, and concurrent
     * first calls each compute the same string.
     */
    private volatile String version = null;
    @Override public String getVersion() {

        if (version != null) {
            return version;
        }

        // Local variable shadowing the field. It stays "0.0.0" when the package is not found or
        // has an empty versionName, and that fallback is cached as well.
        String version = "0.0.0";
        try {
            Application application = GlobalServiceProxy.getApplication();

            PackageInfo info = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(),
                                    0);

            String versionName = info.versionName;

            if (!TextUtils.isEmpty(versionName)) {
                version = versionName;
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        this.version = version;
        return this.version;
    }

    @Override public String getAppKey() {

        // Key slot 0 in the security store; the cast requires the proxy's context to be a
        // ContextWrapper.
        StaticDataStore staticDataStore = new StaticDataStore((ContextWrapper) GlobalServiceProxy.getContext());
        return staticDataStore.getAppKeyByIndex(0);
    }

    @Override public String getChannel() {

        String channel = GlobalServiceProxy.getContext().getString(R.string.ttid);

        return channel;
    }

    @Override public String getTtid() {

        String channel = getChannel();

        return String.format("%s@%s_android_%s", channel, "tdvideo", getVersion());
    }


    @Override public int getAnyNetworkEnv() {

        return 4;
    }

    @Override public EnvEnum getWindVaneEnv() {

        return EnvEnum.ONLINE;
    }

    @Override public boolean isDebug() {

        return false;
    }
}
