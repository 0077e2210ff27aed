package com.taobao.tdvideo.activity;

import android.content.Intent;

import com.taobao.tdvideo.util.Util;

/**
 * Shows a player error on the main thread. The message "login" means the course needs the
 * buyer's TOP account: the sign-in opens and plays the course afterwards.
 */
class ShowErrorRunnable implements Runnable {

	private final PlayerActivity activity;
	private final String message;

	ShowErrorRunnable(PlayerActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		if ("login".equals(message)) {
			Util.tipToask(activity.getApplicationContext(), "亲，登录淘宝账户后即可同步您的已购课程至手机哦");
			Intent intent = new Intent(activity, OauthActivity.class);
			intent.putExtra("courseId", activity.courseId);
			activity.startActivity(intent);
			activity.errorMessage = "login";
			activity.finish();
		} else {
			activity.tDMediaError(message, message);
		}
	}
}
