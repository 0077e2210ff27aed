/* Stand-in for the share framework SDK (not served by any registry): registry of share channels. */
package com.alibaba.android.shareframework;

import android.content.Context;

import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.IShareCallback;
import com.alibaba.android.shareframework.plugin.ISharePlugin;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;

import java.util.List;

public interface IShareFramework {
    void registerSharePlugin(ISharePlugin plugin);

    /** Rebuilds the channel list (registration order) that getPluginInfos returns. */
    void updatePluginInfos(Context context);

    List<SharePluginInfo> getPluginInfos();

    /** Hands the share to the channel with that key; the outcome goes to the callback. */
    boolean share(String pluginKey, ShareInfo shareInfo, Context context, IShareCallback callback);
}
