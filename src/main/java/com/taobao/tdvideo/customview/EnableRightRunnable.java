package com.taobao.tdvideo.customview;

/**
 * Half a second after the action bar's right control was disabled: enables it again.
 */
class EnableRightRunnable implements Runnable {

	private final TDActionBar actionBar;

	EnableRightRunnable(TDActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Override
	public void run() {
		actionBar.enabledActionRightDelayed(true);
	}
}
