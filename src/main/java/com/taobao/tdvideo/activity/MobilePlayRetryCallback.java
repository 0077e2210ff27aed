package com.taobao.tdvideo.activity;

import com.taobao.tdvideo.util.CheckNet$WifiNetWorkListener;

/**
 * On Wi-Fi (or another network that is not mobile): plays the course online without asking.
 */
class MobilePlayRetryCallback implements CheckNet$WifiNetWorkListener {

	private final PlayerActivity activity;

	MobilePlayRetryCallback(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void wifiNetWorkListener() {
		new MobilePlayContinueCallback(activity).play();
	}
}
