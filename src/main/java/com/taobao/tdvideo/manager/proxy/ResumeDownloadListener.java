package com.taobao.tdvideo.manager.proxy;

import com.taobao.tdvideo.util.CheckNet$WifiNetWorkListener;

/**
 * On Wi-Fi: the course's download goes on without asking.
 */
class ResumeDownloadListener implements CheckNet$WifiNetWorkListener {

	private final String id;

	ResumeDownloadListener(String id) {
		this.id = id;
	}

	@Override
	public void wifiNetWorkListener() {
		ConfirmDownloadListener.resume(id);
	}
}
