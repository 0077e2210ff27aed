/*
 * Stand-in for the share framework SDK (not served by any registry): common part of the channels that
 * hand a share to an outside app (QQ, WeChat, ...). The outside apps are not rebuilt: the channel checks
 * what a real one checks (share info, app id), records the share with the framework service and reports
 * success through the callback.
 */
package com.alibaba.android.shareframework.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.shareframework.ShareFrameworkService;
import com.alibaba.android.shareframework.data.ShareInfo;

public abstract class AppSharePlugin implements ISharePlugin {
    /** Code given to onShareFail when the share info or the app id is missing. */
    public static final int ERROR_INVALID_ARGUMENT = -1;

    protected SharePluginInfo mPluginInfo;

    public abstract String getAppId();

    protected abstract String pluginKey();

    protected abstract String pluginName();

    @Override
    public SharePluginInfo getSharePluginInfo() {
        if (mPluginInfo == null) {
            mPluginInfo = new SharePluginInfo();
            mPluginInfo.mPluginKey = pluginKey();
            mPluginInfo.mName = pluginName();
            mPluginInfo.mIconResource = android.R.drawable.ic_menu_share;
        }
        return mPluginInfo;
    }

    @Override
    public boolean share(ShareInfo shareInfo, Context context, IShareCallback callback) {
        if (shareInfo == null || TextUtils.isEmpty(getAppId())) {
            return false;
        }
        ShareFrameworkService.record(pluginKey(), getAppId(), shareInfo);
        if (callback != null) {
            callback.onShareFinish();
        }
        return true;
    }
}
