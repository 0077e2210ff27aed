/*
 * When posted, toggles the download of one course, given by id, through HLSDownloader.
 */
package com.taobao.tdvideo.manager;

import com.taobao.tdvideo.manager.proxy.HLSDownloader;

/**
 * The page's pause/resume button of a course download.
 */
class StartStopRunnable implements Runnable {

	private final JSCallManager manager;
	private final String id;

	StartStopRunnable(JSCallManager manager, String id) {
		this.manager = manager;
		this.id = id;
	}

	@Override
	public void run() {
		// Only the id is passed, so HLSDownloader alone decides whether this starts or stops the
		// download.
		HLSDownloader.startOrStopDownload(id);
	}
}
