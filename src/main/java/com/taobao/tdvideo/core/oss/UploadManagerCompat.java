/*
 * Prepares the global uploader and submits upload tasks asynchronously. init stores the context,
 * registers the app key under environment levels 0, 1 and 2, and installs a dependency whose
 * environment level matches the current build. A null context makes init do nothing at all. upload
 * passes the task, listener and handler straight to the uploader.
 */
package com.taobao.tdvideo.core.oss;

import android.content.Context;
import android.os.Handler;

import com.taobao.tdvideo.core.external.envconfig.EnvConfig;
import com.uploader.export.ITaskListener;
import com.uploader.export.IUploaderTask;
import com.uploader.export.UploaderCreator;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;

public class UploadManagerCompat {
    public static synchronized void init(Context context){
        if (context != null) {
            UploaderGlobal.setContext(context);
            // 获取环境变量
            int envLevel;
            // Release maps to 0, pre-release to 1 and every other environment to 2. The same
            // numbers key the elements registered below.
            if (EnvConfig.isReleaseEnv()) {
                envLevel = 0;
            } else if (EnvConfig.isPreReleaseEnv()) {
                envLevel = 1;
            } else {
                envLevel = 2;
            }

            // 线上公网环境 0
            UploaderGlobal.putElement(0, EnvConfig.getEnv().getAppKey());
            // 日常内网环境 2
            UploaderGlobal.putElement(2, EnvConfig.getEnv().getAppKey());
            // 预发内网环境 1
            UploaderGlobal.putElement(1, EnvConfig.getEnv().getAppKey());

            UploaderEnvironmentImpl2 environment = new UploaderEnvironmentImpl2(context);
            environment.setEnvironment(envLevel); // 初始化环境
            UploaderGlobal.putDependency(new UploaderDependencyImpl(context,environment));
        }
    }

    public static void upload(IUploaderTask iUploaderTask, ITaskListener iTaskListener, Handler handler) {
        UploaderCreator.get().uploadAsync(iUploaderTask, iTaskListener, handler);
    }
}
