package com.taobao.tdvideo.customview;

/**
 * Once a second while a video is loaded: moves the seek bar and the times to the player's
 * position.
 */
class ProgressUpdateRunnable implements Runnable {

	private final TDVideoController controller;

	ProgressUpdateRunnable(TDVideoController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		TDVideoView videoView = controller.videoView;
		if (videoView == null) {
			return;
		}
		try {
			if (videoView.isPlaying()) {
				controller.currentPosition = videoView.getCurrentPosition();
			}
			controller.setProgress(videoView.getCurrentPosition(), videoView.getDuration(), videoView.getBufferPercentage());
		} catch (Exception e) {
			// the player is not ready yet; try again on the next tick
		}
		controller.postDelayed(this, 1000);
	}
}
