/* Stand-in for the AliWeex SDK (com.alibaba.aliweex, not served by any registry): holds the
 * application and the adapters the app configures at start. */
package com.alibaba.aliweex;

import android.app.Application;

import com.alibaba.aliweex.adapter.INavigationBarModuleAdapter;
import com.alibaba.aliweex.adapter.IShareModuleAdapter;
import com.taobao.weex.WXEnvironment;

public class AliWeex {
    private static final AliWeex INSTANCE = new AliWeex();
    private Application mApplication;
    private Config mConfig;

    public static AliWeex getInstance() {
        return INSTANCE;
    }

    public void initWithConfig(Application application, Config config) {
        mApplication = application;
        mConfig = config;
        WXEnvironment.sApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }

    public IConfigAdapter getConfigAdapter() {
        return mConfig != null ? mConfig.configAdapter : null;
    }

    public INavigationBarModuleAdapter getNavigationBarModuleAdapter() {
        return mConfig != null ? mConfig.navigationBarModuleAdapter : null;
    }

    public IShareModuleAdapter getShareModuleAdapter() {
        return mConfig != null ? mConfig.shareModuleAdapter : null;
    }

    public static class Config {
        private IShareModuleAdapter shareModuleAdapter;
        private IConfigAdapter configAdapter;
        private INavigationBarModuleAdapter navigationBarModuleAdapter;

        public static class Builder {
            private final Config config = new Config();

            public Builder setShareModuleAdapter(IShareModuleAdapter adapter) {
                config.shareModuleAdapter = adapter;
                return this;
            }

            public Builder setConfigAdapter(IConfigAdapter adapter) {
                config.configAdapter = adapter;
                return this;
            }

            public Builder setNavigationBarModuleAdapter(INavigationBarModuleAdapter adapter) {
                config.navigationBarModuleAdapter = adapter;
                return this;
            }

            public Config build() {
                return config;
            }
        }
    }
}
