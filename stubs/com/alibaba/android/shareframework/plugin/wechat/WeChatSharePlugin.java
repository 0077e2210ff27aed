/* Stand-in for the share framework's WeChat chat channel (not served by any registry); see AppSharePlugin. */
package com.alibaba.android.shareframework.plugin.wechat;

import com.alibaba.android.shareframework.plugin.AppSharePlugin;

public abstract class WeChatSharePlugin extends AppSharePlugin {
    public static final String PLUGIN_KEY = "wechat_plugin";

    @Override
    protected String pluginKey() {
        return PLUGIN_KEY;
    }

    @Override
    protected String pluginName() {
        return "\u5fae\u4fe1";
    }
}
