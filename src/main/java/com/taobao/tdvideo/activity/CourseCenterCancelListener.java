/*
 * On either dialog button this only dismisses the dialog, so the course center stays open and
 * nothing is broadcast.
 */
package com.taobao.tdvideo.activity;

import android.content.DialogInterface;

/**
 * "再学习一会" in the course center's exit dialog: stays.
 */
class CourseCenterCancelListener implements DialogInterface.OnClickListener {

	private final CourseCenterActivity activity;

	CourseCenterCancelListener(CourseCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
