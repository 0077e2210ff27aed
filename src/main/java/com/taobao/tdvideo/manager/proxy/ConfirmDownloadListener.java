package com.taobao.tdvideo.manager.proxy;

import android.content.DialogInterface;

import com.taobao.tdvideo.db.OfflineCourseDB;

/**
 * "确定" when asked about resuming a download over 2G/3G: the course's download goes on.
 */
class ConfirmDownloadListener implements DialogInterface.OnClickListener {

	private final String id;

	ConfirmDownloadListener(String id) {
		this.id = id;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		resume(id);
	}

	/** Queues the stored course again and marks it running. */
	static void resume(String id) {
		HLSDownloader.addDownload(OfflineCourseDB.queryCouresData(id));
		OfflineCourseDB.updateRunningAndSchedule(id, "Y");
	}
}
