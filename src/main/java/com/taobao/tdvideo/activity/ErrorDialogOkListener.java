package com.taobao.tdvideo.activity;

import android.content.DialogInterface;

/**
 * "知道了" in the player's error dialog: leaves the player.
 */
class ErrorDialogOkListener implements DialogInterface.OnClickListener {

	private final PlayerActivity activity;

	ErrorDialogOkListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.back();
	}
}
