package com.taobao.tdvideo.activity;

import android.content.DialogInterface;

/**
 * "取消" in the sign-out dialog: stays signed in.
 */
class LogoutCancelListener implements DialogInterface.OnClickListener {

	private final SettingActivity activity;

	LogoutCancelListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
