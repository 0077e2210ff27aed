package com.taobao.tdvideo.manager.proxy;

import android.content.DialogInterface;

/**
 * "取消" when asked about resuming a download over 2G/3G: the download stays paused.
 */
class CancelDownloadListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
