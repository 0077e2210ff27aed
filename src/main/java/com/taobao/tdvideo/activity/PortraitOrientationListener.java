package com.taobao.tdvideo.activity;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Turns the player with the device: held landscape it goes full screen, held upright it returns.
 * After the full-screen button the new orientation is kept until the device has been turned to
 * match it once (portraitAvailable / landscapeAvailable), and nothing turns while the screen is
 * locked.
 */
class PortraitOrientationListener extends OrientationEventListener {

	private final PlayerActivity activity;

	PortraitOrientationListener(Context context, PlayerActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		if (orientation == ORIENTATION_UNKNOWN || activity.videoController == null
				|| activity.videoController.isLocked()) {
			return;
		}
		boolean upright = orientation <= 30 || orientation >= 330 || (orientation >= 150 && orientation <= 210);
		boolean sideways = (orientation >= 60 && orientation <= 120) || (orientation >= 240 && orientation <= 300);
		if (upright) {
			if (activity.fullscreen && activity.portraitAvailable) {
				activity.fullscreenOnClick();
			}
			activity.landscapeAvailable = true;
		} else if (sideways) {
			if (!activity.fullscreen && activity.landscapeAvailable) {
				activity.fullscreenOnClick();
			}
			activity.portraitAvailable = true;
		}
	}
}
