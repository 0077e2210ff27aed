package com.taobao.tdvideo.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * "是的" in the course center's exit dialog: tells the main screen to exit and closes.
 */
class CourseCenterExitListener implements DialogInterface.OnClickListener {

	private final CourseCenterActivity activity;

	CourseCenterExitListener(CourseCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.sendBroadcast(new Intent(MainActivity.MAIN_BACK_BROADCAST));
		activity.finish();
	}
}
