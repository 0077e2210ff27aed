package com.taobao.tdvideo.activity;

import android.content.DialogInterface;

/**
 * "再学习一会" in the main screen's exit dialog: stays.
 */
class MainCancelListener implements DialogInterface.OnClickListener {

	private final MainActivity activity;

	MainCancelListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
