/* Stand-in for the share framework SDK (not served by any registry): a share channel registered with the framework. */
package com.alibaba.android.shareframework.plugin;

import android.content.Context;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.data.ShareInfo;

public interface ISharePlugin {
    /** The channel's menu entry. A channel overrides this form or the SDK's form below. */
    default SharePluginInfo getSharePluginInfo() {
        return getSharePluginInfo(null);
    }

    /** The SDK's form, given the framework's query service; by default the no-argument form. */
    default SharePluginInfo getSharePluginInfo(IQueryShareEntryService queryService) {
        return getSharePluginInfo();
    }

    /** Whether the share needs a prepare step first; none by default. */
    default boolean needPrepare(ShareInfo shareInfo, Context context) {
        return false;
    }

    /** Runs the prepare step; 1 when ready. */
    default int prepare(ShareInfo shareInfo, Context context) {
        return 1;
    }

    /** Sends the share; false when it could not be sent at all. The outcome goes to the callback. */
    boolean share(ShareInfo shareInfo, Context context, IShareCallback callback);
}
