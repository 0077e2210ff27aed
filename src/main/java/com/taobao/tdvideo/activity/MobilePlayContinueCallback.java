package com.taobao.tdvideo.activity;

import android.content.DialogInterface;
import android.net.Uri;

import com.taobao.tdvideo.manager.proxy.UtilProxy;

import java.util.regex.Pattern;

/**
 * "确定" when asked about playing over 2G/3G: plays the course online.
 */
class MobilePlayContinueCallback implements DialogInterface.OnClickListener {

	private final PlayerActivity activity;

	MobilePlayContinueCallback(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		play();
	}

	/**
	 * Plays the course's stream through the local video proxy (VideoProxyService), from the
	 * position watched last time.
	 */
	void play() {
		String url = activity.couresData.originalUrl;
		String host = Uri.parse(url).getHost();
		String playUrl = host == null ? url : UtilProxy.getLocalUrl(url, Pattern.quote(host));
		activity.videoController.startPlay(playUrl, activity.couresData.watched);
	}
}
