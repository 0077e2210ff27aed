package com.taobao.tdvideo.activity;

import android.content.DialogInterface;

/**
 * "取消" when asked about downloading over 2G/3G: nothing is downloaded.
 */
class DownloadCancelCallback implements DialogInterface.OnClickListener {

	private final PlayerActivity activity;

	DownloadCancelCallback(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
