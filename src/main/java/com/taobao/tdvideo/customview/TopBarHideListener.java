/*
 * Animation listener that sets the controller's top bar to GONE when the animation ends, so it no
 * longer takes space or touches; start and repeat do nothing.
 */
package com.taobao.tdvideo.customview;

import android.view.View;
import android.view.animation.Animation;

/**
 * The control bar is gone once its exit animation has played.
 */
class TopBarHideListener implements Animation.AnimationListener {

	private final TDVideoController controller;

	TopBarHideListener(TDVideoController controller) {
		this.controller = controller;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// topBar is read when the animation ends, not when the listener is made.
		controller.topBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
