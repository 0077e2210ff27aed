/*
 * Share plugin that sends a ShareInfo as a message through the LWAPI SDK. getSharePluginInfo
 * builds the plugin's key, display name and icon once and caches them. share checks its input,
 * creates the API object on first use, picks a thumbnail, builds a message of type mShareType and
 * hands it to transactData. Subclasses supply the app id, secret, package name and app name.
 */
package com.alibaba.android.shareframework.plugin.laiwang;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.IShareCallback;
import com.alibaba.android.shareframework.plugin.ISharePlugin;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.taobao.tdvideo.R;
import com.laiwang.sdk.message.IILWMessage;
import com.laiwang.sdk.openapi.ILWAPI;
import com.laiwang.sdk.openapi.LWAPIFactory;

public abstract class LaiwangSharePlugin implements ISharePlugin {

	public static final String PLUGIN_KEY = "laiwang_plugin";
	public static final String NAME = "来往";

	protected SharePluginInfo mPluginInfo;
	/**
	 * Message type passed to LWAPIFactory.createMessage; subclasses overwrite it in their
	 * constructor, as the timeline plugin does with DYNAMIC2.
	 */
	protected String mShareType = "SMS";
	/**
	 * Created on the first share call with that call's context, then reused by every later call.
	 */
	private ILWAPI mAPI;

	@Override
	public SharePluginInfo getSharePluginInfo(IQueryShareEntryService queryService) {
		if (mPluginInfo==null) {
			mPluginInfo = new SharePluginInfo();
			mPluginInfo.mPluginKey = PLUGIN_KEY;
			mPluginInfo.mName = NAME;
			mPluginInfo.mIconResource = R.drawable.laiwang_chat_share_icon;
		}
		return mPluginInfo;
	}

	@Override
	public boolean needPrepare(ShareInfo shareInfo, Context context) {
		return false;
	}

	@Override
	public int prepare(ShareInfo shareInfo, Context context) {
		return 1;
	}

	@Override
	public boolean share(ShareInfo shareInfo, Context context,
			IShareCallback callback) {
		boolean success = false;
		// A null ShareInfo or an empty app id returns false before any SDK object is built.
		if (shareInfo==null || TextUtils.isEmpty(getAppId())) {
			return success;
		}
		if (mAPI==null) {
			mAPI = LWAPIFactory.createLWAPI(context, getAppId(), getSecretId(), 538181889, getPackageName(), getAppName());
		}

	    try {
	    	Bitmap thumb = null;
	    	// A positive resource id wins over a supplied bitmap; with neither, the message gets a
	    	// null thumbnail.
	    	if (shareInfo.mThumbResId>0) {
	    		thumb = BitmapFactory.decodeResource(context.getResources(), shareInfo.mThumbResId);
	    	} else {
	    		thumb = shareInfo.mThumbBmp;
	    	}

	    	IILWMessage message = LWAPIFactory.createMessage(shareInfo.mTitle, shareInfo.mContent, null, 
	    			shareInfo.mUrl, thumb, null, shareInfo.mImageUrl, getAppName(), mShareType);
			message.setAppkey(getAppId());
			message.setMessageActiviy("laiwang.share.sdk.1111");
			mAPI.transactData(context, message, 538181889);
			// Reached only when transactData returns without throwing; any exception is printed
			// and false is returned.
			success = true;
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }

		return success;
	}

	public abstract String getAppId();
	public abstract String getPackageName();
	public abstract String getSecretId();
	public abstract String getAppName();

}
