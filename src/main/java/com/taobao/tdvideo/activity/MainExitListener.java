package com.taobao.tdvideo.activity;

import android.content.DialogInterface;

/**
 * "是的" in the main screen's exit dialog: leaves the app.
 */
class MainExitListener implements DialogInterface.OnClickListener {

	private final MainActivity activity;

	MainExitListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.exitApp();
	}
}
