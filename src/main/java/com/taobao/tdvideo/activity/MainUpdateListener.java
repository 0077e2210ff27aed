package com.taobao.tdvideo.activity;

import android.content.Intent;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * Answer of the update check started by the main screen: a newer version opens UpdateDialog,
 * whose confirm comes back to MainActivity.activityResult as UpdateDialog.RESULT_CODE.
 */
class MainUpdateListener implements UmengUpdateListener {

	private final MainActivity activity;

	MainUpdateListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int status, UpdateResponse info) {
		if (status == UpdateStatus.Yes && info != null && !activity.isFinishing()) {
			Intent intent = new Intent(activity, UpdateDialog.class);
			intent.putExtra("UpdateResponse", info);
			activity.startActivityForResult(intent, UpdateDialog.RESULT_CODE);
		}
	}
}
