/* Stand-in for the share framework SDK (not served by any registry): a share channel registered with the framework. */
package com.alibaba.android.shareframework.plugin;

import android.content.Context;

import com.alibaba.android.shareframework.data.ShareInfo;

public interface ISharePlugin {
    SharePluginInfo getSharePluginInfo();

    /** Sends the share; false when it could not be sent at all. The outcome goes to the callback. */
    boolean share(ShareInfo shareInfo, Context context, IShareCallback callback);
}
