/*
 * A share-framework plugin that copies the shared link to the system clipboard. getSharePluginInfo
 * gives the menu its label, icon and the key copy_plugin, which ShareUtil also matches when
 * choosing icons. needPrepare returns false, so no preparation step is asked for. share writes the
 * link to the clipboard and returns true.
 */
package com.taobao.tdvideo.before.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.IShareCallback;
import com.alibaba.android.shareframework.plugin.ISharePlugin;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.taobao.tdvideo.R;

public class CopySharePlugin implements ISharePlugin{

    @Override
    public SharePluginInfo getSharePluginInfo(IQueryShareEntryService queryShareEntryService) {
        SharePluginInfo pluginInfo = new SharePluginInfo();
        pluginInfo.mName = "复制";
        pluginInfo.mPluginKey = "copy_plugin";
        pluginInfo.mIconResource = R.drawable.copy_share ;
        return pluginInfo;
    }

    @Override
    public int prepare(ShareInfo shareInfo, Context context) {
        return 1;
    }

    @Override
    public boolean needPrepare(ShareInfo shareInfo, Context context) {
        return false;
    }

    @Override
    public boolean share(ShareInfo shareInfo, Context context, IShareCallback iShareCallback) {

        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null or empty mUrl becomes an empty string, so the clipboard is still overwritten;
        // "Label" is only the clip's description.
        cmb.setPrimaryClip(ClipData.newPlainText("Label", TextUtils.isEmpty(shareInfo.mUrl) ? "" : shareInfo.mUrl));

        // iShareCallback is never called, so ShareUtil's dismiss-on-finish callback does not fire
        // for this plugin and the menu stays open.
        return  true ;
    }

}
