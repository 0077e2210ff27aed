package com.taobao.tdvideo.customview;

import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures on the player: a tap shows or hides the controls; an upward or downward drag changes
 * the music volume (a drag over the whole height spans the whole range).
 */
class VolumeGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final TDVideoController controller;
	private int maxVolume;
	private int startVolume = -1;

	VolumeGestureListener(TDVideoController controller) {
		this.controller = controller;
	}

	int getMaxVolume() {
		return maxVolume;
	}

	void setMaxVolume(int maxVolume) {
		this.maxVolume = maxVolume;
	}

	/** The finger is up: the next drag starts from the volume it finds. */
	void endGesture() {
		startVolume = -1;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (controller.topBar != null && controller.topBar.getVisibility() == android.view.View.VISIBLE) {
			controller.animaOut();
		} else {
			controller.animaIn();
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (e1 == null || e2 == null || controller.audioManager == null || maxVolume <= 0) {
			return false;
		}
		float dy = e1.getY() - e2.getY();
		if (Math.abs(dy) < Math.abs(e2.getX() - e1.getX())) {
			return false;
		}
		if (startVolume < 0) {
			startVolume = controller.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		int height = controller.getHeight() > 0 ? controller.getHeight() : 1;
		int volume = startVolume + (int) (dy * maxVolume / height);
		volume = Math.max(0, Math.min(maxVolume, volume));
		controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		controller.tDMediaVoiceSeekTo();
		return true;
	}
}
