package com.taobao.tdvideo.activity;

import android.content.DialogInterface;

/**
 * "取消" when asked about playing over 2G/3G: leaves the player.
 */
class MobilePlayCancelCallback implements DialogInterface.OnClickListener {

	private final PlayerActivity activity;

	MobilePlayCancelCallback(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.errorMessage = "取消2G/3G播放";
		activity.back();
	}
}
