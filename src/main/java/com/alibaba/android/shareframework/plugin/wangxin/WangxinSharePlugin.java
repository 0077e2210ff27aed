/*
 * Shares a ShareInfo to Wangxin through the mobile IM open API, as a plain text, link or
 * horizontal image-and-link message. share checks its input, creates the API client on first use
 * and picks the message kind. Both send methods need that client, so share must run before either
 * of them is called directly. Any exception thrown while building or sending makes share return
 * false.
 */
package com.alibaba.android.shareframework.plugin.wangxin;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.android.shareframework.IQueryShareEntryService;
import com.alibaba.android.shareframework.data.ShareInfo;
import com.alibaba.android.shareframework.plugin.IShareCallback;
import com.alibaba.android.shareframework.plugin.ISharePlugin;
import com.alibaba.android.shareframework.plugin.SharePluginInfo;
import com.alibaba.android.shareframework.util.ImageScaleUtil;
import com.alibaba.mobileim.sdk.openapi.IWWAPI;
import com.alibaba.mobileim.sdk.openapi.SendMessageReq;
import com.alibaba.mobileim.sdk.openapi.WWAPIFactory;
import com.alibaba.mobileim.sdk.openapi.WWHorizontalMessage;
import com.alibaba.mobileim.sdk.openapi.WWLinkMessage;
import com.alibaba.mobileim.sdk.openapi.WWTextMessage;

import java.io.File;

public abstract class WangxinSharePlugin implements ISharePlugin {

	public static final String			NAME				= "旺信";
	public static final String			PLUGIN_KEY			= "wangxin_plugin";

	/**
	 * Built on the first getSharePluginInfo call and returned unchanged afterwards, whatever
	 * service is passed.
	 */
	protected SharePluginInfo			mPluginInfo;
	/**
	 * Created lazily in share from the context and getAppId; later calls reuse it even if the
	 * context differs.
	 */
	private IWWAPI						mAPI;

	/**
	 * Largest width and height, in pixels, that a local image file is decoded to before it is
	 * attached.
	 */
	public static final int				THUMB_SIZE_LIMIT	= 600;

	public abstract String getAppId();

	@Override
	public SharePluginInfo getSharePluginInfo(IQueryShareEntryService queryService) {

		if (mPluginInfo == null) {
			mPluginInfo = new SharePluginInfo();
			mPluginInfo.mPluginKey = PLUGIN_KEY;
			mPluginInfo.mName = NAME;
			mPluginInfo.mIconResource = R.drawable.wangxin_share_icon;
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
	public boolean share(ShareInfo shareInfo, Context context, IShareCallback shareCallback) {
		// Returns before any client is created, so a missing app id never builds an API instance.
		if (shareInfo == null || TextUtils.isEmpty(getAppId())) {
			return false;
		}
		if (mAPI == null) {
			mAPI = WWAPIFactory.createWWAPI(context, getAppId(), true);
		}
		boolean result = true;
		try {
			// 检查图片url　或者　图片bitmap,　如果都为空，则为纯文字的share信息
			if (TextUtils.isEmpty(shareInfo.mImageUrl) && shareInfo.mImageBitmap == null) {
				shareTextMessage(shareInfo.mContent, shareInfo.mUrl);
			} else if (TextUtils.isEmpty(shareInfo.mUrl)) {
				shareTextMessage(shareInfo.mContent, shareInfo.mUrl);
			} else {
				shareMediaMessage(shareInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public void shareTextMessage(String content, String link) {
		SendMessageReq req = null;
		// A link of only spaces counts as absent, so the message is sent as plain text.
		if (link != null && link.trim().length() > 0) {
			WWLinkMessage message = new WWLinkMessage();
			message.setText(content);
			message.setLink(link);
			req = new SendMessageReq(message);
		} else {
			WWTextMessage msg = new WWTextMessage();
			msg.setText(content);
			req = new SendMessageReq(msg);
		}
		if (req != null) {
			req.setId(String.valueOf(System.currentTimeMillis()));
			mAPI.sendReq(req);
		}

	}

	public void shareMediaMessage(ShareInfo shareInfo) {
		WWHorizontalMessage message = new WWHorizontalMessage();
		// A ready bitmap takes priority over mImageUrl.
		if (shareInfo.mImageBitmap != null) {
			message.setImageBitmap(shareInfo.mImageBitmap);
		} else if (!TextUtils.isEmpty(shareInfo.mImageUrl)) {
			// An existing file is decoded to fit within 600 by 600; if decoding fails or the file
			// is not found, the string is passed on as an image path instead.
			if (new File(shareInfo.mImageUrl).exists()) {
				Bitmap bitmap = ImageScaleUtil.decodeFile(shareInfo.mImageUrl, THUMB_SIZE_LIMIT, THUMB_SIZE_LIMIT,
						ImageScaleUtil.ScalingLogic.FIT);
				if (bitmap != null) {
					message.setImageBitmap(bitmap);
				} else {
					message.setImagePath(shareInfo.mImageUrl);
				}
			} else {
				message.setImagePath(shareInfo.mImageUrl);
			}
		}
		// Link and text are set even when neither bitmap nor image url supplied an image.
		message.setLink(shareInfo.mUrl);
		message.setText(shareInfo.mContent);
		SendMessageReq req = new SendMessageReq(message);
		if (req != null) {
			req.setId(String.valueOf(System.currentTimeMillis()));
			mAPI.sendReq(req);
		}
	}
}
