package com.taobao.tdvideo.activity;

import com.taobao.tdvideo.util.CheckNet$WifiNetWorkListener;

/**
 * On Wi-Fi (or another network that is not mobile): stores the course offline without asking.
 */
class DownloadRetryCallback implements CheckNet$WifiNetWorkListener {

	private final PlayerActivity activity;

	DownloadRetryCallback(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void wifiNetWorkListener() {
		new DownloadConfirmCallback(activity).download();
	}
}
