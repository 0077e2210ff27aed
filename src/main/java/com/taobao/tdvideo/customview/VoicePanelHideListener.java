/*
 * Animation listener that sets the controller's voice panel to GONE when the animation ends, so it
 * no longer takes space or touches; start and repeat do nothing.
 */
package com.taobao.tdvideo.customview;

import android.view.View;
import android.view.animation.Animation;

/**
 * The volume panel is gone once its exit animation has played.
 */
class VoicePanelHideListener implements Animation.AnimationListener {

	private final TDVideoController controller;

	VoicePanelHideListener(TDVideoController controller) {
		this.controller = controller;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// voicePanel is read when the animation ends, not when the listener is made.
		controller.voicePanel.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
