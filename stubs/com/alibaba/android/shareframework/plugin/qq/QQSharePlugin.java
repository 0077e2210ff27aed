/* Stand-in for the share framework's QQ channel (not served by any registry); see AppSharePlugin. */
package com.alibaba.android.shareframework.plugin.qq;

import com.alibaba.android.shareframework.plugin.AppSharePlugin;

public abstract class QQSharePlugin extends AppSharePlugin {
    public static final String PLUGIN_KEY = "qq_plugin";

    @Override
    protected String pluginKey() {
        return PLUGIN_KEY;
    }

    @Override
    protected String pluginName() {
        return "QQ";
    }
}
