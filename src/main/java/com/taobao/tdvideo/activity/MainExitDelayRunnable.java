package com.taobao.tdvideo.activity;

/**
 * Runs after the main screen has finished on exit. The first version shares its process with the
 * program, so the process is not ended: the first version only lets go of its screens.
 */
class MainExitDelayRunnable implements Runnable {

	private final MainActivity activity;

	MainExitDelayRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (TDvideoApplication.currentActivity == activity) {
			TDvideoApplication.currentActivity = null;
		}
	}
}
