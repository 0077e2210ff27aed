package com.taobao.tdvideo.activity;

import android.content.DialogInterface;

import com.taobao.tdvideo.manager.proxy.HLSDownloader;
import com.taobao.tdvideo.util.Util;

/**
 * "确定" when asked about downloading over 2G/3G: stores the course offline.
 */
class DownloadConfirmCallback implements DialogInterface.OnClickListener {

	private final PlayerActivity activity;

	DownloadConfirmCallback(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		download();
	}

	/**
	 * Queues the course for offline storage (HLSDownloader) and marks it as downloaded.
	 */
	void download() {
		if (HLSDownloader.addDownload(activity.couresData)) {
			activity.setDownload(true);
			Util.tipToaskShort(activity.getApplicationContext(), "已加入下载，可到“我的下载”中查看");
		} else {
			Util.tipToask(activity.getApplicationContext(), "下载失败,请重新尝试!");
		}
	}
}
