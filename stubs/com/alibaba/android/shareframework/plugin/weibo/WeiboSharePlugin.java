/* Stand-in for the share framework's Weibo channel (not served by any registry); see AppSharePlugin.
   The app supplies its Weibo app key, redirect URL and scope. */
package com.alibaba.android.shareframework.plugin.weibo;

import com.alibaba.android.shareframework.plugin.AppSharePlugin;

public abstract class WeiboSharePlugin extends AppSharePlugin {
    public static final String PLUGIN_KEY = "weibo_plugin";

    public abstract String getAppKey();

    public abstract String getRedirectUrl();

    public abstract String getScope();

    @Override
    public String getAppId() {
        return getAppKey();
    }

    @Override
    protected String pluginKey() {
        return PLUGIN_KEY;
    }

    @Override
    protected String pluginName() {
        return "\u5fae\u535a";
    }
}
