/*
 * Variant of the share plugin that sends with message type DYNAMIC2 instead of SMS and reports its
 * own key, display name and timeline icon; the app credentials stay abstract.
 */
package com.alibaba.android.shareframework.plugin.laiwang;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.taobao.tdvideo.R;

public abstract class LaiwangTimelineSharePlugin extends LaiwangSharePlugin {

	public static final String PLUGIN_KEY = "laiwang_timeline_plugin";
	private static final String NAME = "来往动态";

	public LaiwangTimelineSharePlugin() {
		super();
		this.mShareType = "DYNAMIC2";
	}
	@Override
	public SharePluginInfo getSharePluginInfo(IQueryShareEntryService queryService) {
		// Overrides the parent's version so the timeline key and icon are the ones cached in the
		// shared mPluginInfo field.
		if (mPluginInfo==null) {
			mPluginInfo = new SharePluginInfo();
			mPluginInfo.mPluginKey = PLUGIN_KEY;
			mPluginInfo.mName = NAME;
			mPluginInfo.mIconResource = R.drawable.laiwang_timeline_share_icon;
		}
		return mPluginInfo;
	}

}
