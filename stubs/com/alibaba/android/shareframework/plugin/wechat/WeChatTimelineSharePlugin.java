/* Stand-in for the share framework's WeChat timeline channel (not served by any registry); see AppSharePlugin. */
package com.alibaba.android.shareframework.plugin.wechat;

import com.alibaba.android.shareframework.plugin.AppSharePlugin;

public abstract class WeChatTimelineSharePlugin extends AppSharePlugin {
    public static final String PLUGIN_KEY = "wechat_timeline_plugin";

    @Override
    protected String pluginKey() {
        return PLUGIN_KEY;
    }

    @Override
    protected String pluginName() {
        return "\u670b\u53cb\u5708";
    }
}
