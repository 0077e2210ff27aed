package com.taobao.tdvideo.customview;

/**
 * A second after a video's length is first known: shows the controls, which hide again after five
 * seconds.
 */
class DelayedStartRunnable implements Runnable {

	private final TDVideoController controller;

	DelayedStartRunnable(TDVideoController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.hideProgress();
		if (!controller.hideControls) {
			controller.animaIn();
		}
	}
}
