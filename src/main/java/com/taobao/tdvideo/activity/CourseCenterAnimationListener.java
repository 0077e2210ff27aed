package com.taobao.tdvideo.activity;

import android.view.animation.Animation;

/**
 * When the slide to another main tab has played, the course center closes (the main screen has
 * already switched to that tab).
 */
class CourseCenterAnimationListener implements Animation.AnimationListener {

	private final CourseCenterActivity activity;

	CourseCenterAnimationListener(CourseCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
