/*
 * Stand-in for the share framework SDK (not served by any registry). Keeps the registered channels in
 * registration order and hands a share to the channel picked by its key. The channel stand-ins record
 * every share they were given here; tests read it with getLastShared() / getShared().
 */
package com.alibaba.android.shareframework;

import android.content.Context;

import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.IShareCallback;
import com.alibaba.android.shareframework.plugin.ISharePlugin;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareFrameworkService implements IShareFramework {
    /** onShareFail code: no channel registered under the key. */
    public static final int ERROR_NO_PLUGIN = -2;
    /** onShareFail code: the channel refused the share (missing share info or app id). */
    public static final int ERROR_SHARE_REFUSED = -1;

    /** One share as a channel received it. */
    public static final class SharedRecord {
        public final String pluginKey;
        public final String appId;
        public final String title;
        public final String content;
        public final String url;
        public final String imageUrl;

        SharedRecord(String pluginKey, String appId, ShareInfo info) {
            this.pluginKey = pluginKey;
            this.appId = appId;
            this.title = info.mTitle;
            this.content = info.mContent;
            this.url = info.mUrl;
            this.imageUrl = info.mImageUrl;
        }

        @Override
        public String toString() {
            return "SharedRecord{plugin=" + pluginKey + ", title=" + title + ", content=" + content + ", url=" + url + ", imageUrl=" + imageUrl + "}";
        }
    }

    private static final List<SharedRecord> SHARED = new ArrayList<SharedRecord>();

    private final List<ISharePlugin> mPlugins = new ArrayList<ISharePlugin>();
    private final List<SharePluginInfo> mPluginInfos = new ArrayList<SharePluginInfo>();

    @Override
    public void registerSharePlugin(ISharePlugin plugin) {
        if (plugin != null && !mPlugins.contains(plugin)) {
            mPlugins.add(plugin);
        }
    }

    @Override
    public void updatePluginInfos(Context context) {
        mPluginInfos.clear();
        for (ISharePlugin plugin : mPlugins) {
            SharePluginInfo info = plugin.getSharePluginInfo();
            if (info != null) {
                mPluginInfos.add(info);
            }
        }
    }

    @Override
    public List<SharePluginInfo> getPluginInfos() {
        return mPluginInfos;
    }

    @Override
    public boolean share(String pluginKey, ShareInfo shareInfo, Context context, IShareCallback callback) {
        ISharePlugin target = null;
        for (ISharePlugin plugin : mPlugins) {
            SharePluginInfo info = plugin.getSharePluginInfo();
            if (info != null && info.mPluginKey != null && info.mPluginKey.equals(pluginKey)) {
                target = plugin;
                break;
            }
        }
        if (target == null) {
            if (callback != null) {
                callback.onShareFail(ERROR_NO_PLUGIN);
            }
            return false;
        }
        if (callback != null) {
            callback.onSharePrepare();
            callback.onShareStart();
        }
        boolean sent = target.share(shareInfo, context, callback);
        if (!sent && callback != null) {
            callback.onShareFail(ERROR_SHARE_REFUSED);
        }
        return sent;
    }

    /** Called by the channel stand-ins for each share they accept. */
    public static void record(String pluginKey, String appId, ShareInfo info) {
        synchronized (SHARED) {
            SHARED.add(new SharedRecord(pluginKey, appId, info));
        }
    }

    /** The last share any channel received, or null. */
    public static SharedRecord getLastShared() {
        synchronized (SHARED) {
            return SHARED.isEmpty() ? null : SHARED.get(SHARED.size() - 1);
        }
    }

    /** Every share received since the last clearShared(), oldest first. */
    public static List<SharedRecord> getShared() {
        synchronized (SHARED) {
            return Collections.unmodifiableList(new ArrayList<SharedRecord>(SHARED));
        }
    }

    public static void clearShared() {
        synchronized (SHARED) {
            SHARED.clear();
        }
    }
}
