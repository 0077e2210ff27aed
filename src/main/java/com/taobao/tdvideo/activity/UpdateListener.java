package com.taobao.tdvideo.activity;

import android.content.Intent;

import com.taobao.tdvideo.util.Util;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

/**
 * Answer of the update check asked for in the settings: closes the progress dialog, then opens
 * UpdateDialog for a newer version or says there is none.
 */
class UpdateListener implements UmengUpdateListener {

	private final SettingActivity activity;

	UpdateListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int status, UpdateResponse info) {
		activity.hideProgressDialog();
		if (activity.isFinishing()) {
			return;
		}
		if (status == UpdateStatus.Yes && info != null) {
			Intent intent = new Intent(activity, UpdateDialog.class);
			intent.putExtra("UpdateResponse", info);
			activity.startActivityForResult(intent, UpdateDialog.RESULT_CODE);
		} else if (status == UpdateStatus.No) {
			Util.tipToask(activity.getApplicationContext(), "已经是最新版本!");
		} else {
			Util.tipToask(activity.getApplicationContext(), "版本检测失败,请稍后再试!");
		}
	}
}
