package com.taobao.tdvideo.customview;

import android.view.View;

/**
 * Five seconds after a drag on the seek bar: hides the seek preview and lets playback move the
 * seek bar again.
 */
class HideControlsRunnable implements Runnable {

	private final TDVideoController controller;

	HideControlsRunnable(TDVideoController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.allowProgressUpdate = true;
		if (controller.seekOverlay != null) {
			controller.seekOverlay.setVisibility(View.GONE);
		}
	}
}
