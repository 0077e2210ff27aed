package com.taobao.tdvideo.activity;

import com.taobao.tdvideo.widget.h5View.H5View;

/**
 * Back in the foreground after a while: reloads the page shown.
 */
class MainRefreshRunnable implements Runnable {

	private final MainActivity activity;

	MainRefreshRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing() || activity.viewPager == null) {
			return;
		}
		H5View h5View = activity.viewPager.getCurrentH5View();
		if (h5View != null) {
			h5View.loadUrlInBackgroud();
		}
	}
}
