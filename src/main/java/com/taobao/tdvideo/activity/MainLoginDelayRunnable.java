package com.taobao.tdvideo.activity;

import android.content.Intent;

/**
 * The app was opened to sign in (a course link that needs the buyer's account): opens the TOP
 * sign-in, which then plays the course passed along as "courseId".
 */
class MainLoginDelayRunnable implements Runnable {

	private final MainActivity activity;

	MainLoginDelayRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		Intent intent = new Intent(activity, OauthActivity.class);
		intent.putExtra("courseId", activity.getIntent().getStringExtra("courseId"));
		activity.startActivity(intent);
	}
}
