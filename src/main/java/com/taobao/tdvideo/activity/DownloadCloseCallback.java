package com.taobao.tdvideo.activity;

import com.taobao.tdvideo.util.CheckNet$NoNetWorkListener;
import com.taobao.tdvideo.util.Util;

/**
 * No network when a download is asked for: says so.
 */
class DownloadCloseCallback implements CheckNet$NoNetWorkListener {

	private final PlayerActivity activity;

	DownloadCloseCallback(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void noNetWorkListener() {
		Util.tipToask(activity.getApplicationContext(), "当前无网络，请检查网络后重新下载");
	}
}
