/*
 * Animation listener that sets the controller's title bar to GONE when the animation ends, so the
 * bar stops taking space and touches; start and repeat do nothing.
 */
package com.taobao.tdvideo.customview;

import android.view.View;
import android.view.animation.Animation;

/**
 * The title bar is gone once its exit animation has played.
 */
class TitleBarHideListener implements Animation.AnimationListener {

	private final TDVideoController controller;

	TitleBarHideListener(TDVideoController controller) {
		this.controller = controller;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// titleBar is read when the animation ends, not when the listener is made.
		controller.titleBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
