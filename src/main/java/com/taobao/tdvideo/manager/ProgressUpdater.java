package com.taobao.tdvideo.manager;

/**
 * Tells the page the audio position once a second while the audio plays.
 */
class ProgressUpdater implements Runnable {

	private final AudioPlayerManager manager;

	ProgressUpdater(AudioPlayerManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			if (manager.mediaPlayer != null && manager.mediaPlayer.isPlaying()) {
				manager.sendScript("if(typeof " + manager.eventHandler + "== 'function')" + manager.eventHandler
						+ "('onProgress'," + manager.mediaPlayer.getCurrentPosition() + ")");
			}
		} catch (Exception e) {
			return;
		}
		if (manager.mediaPlayer != null) {
			manager.handler.postDelayed(this, 1000);
		}
	}
}
