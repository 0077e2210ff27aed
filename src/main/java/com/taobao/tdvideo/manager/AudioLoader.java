/*
 * Background thread that prepares the manager's current MediaPlayer for url and starts it, working
 * through the manager's fields. state is 1 while loading and 3 once playing. Guarded scripts call
 * the page's eventHandler with onLoading, then onPlay, and the progress updater is posted to the
 * manager's handler. A load error goes through that handler to onError only if the player is still
 * the manager's current one.
 */
package com.taobao.tdvideo.manager;

import android.media.AudioManager;

import com.taobao.tdvideo.util.UtilLog;

/**
 * Loads an audio course on its own thread (data source and prepare can block on the network),
 * then starts playing and the progress reports to the page.
 */
class AudioLoader extends Thread {

	private final AudioPlayerManager manager;
	private final String url;

	AudioLoader(AudioPlayerManager manager, String url) {
		super("AudioLoader");
		this.manager = manager;
		this.url = url;
	}

	@Override
	public void run() {
		// The player is captured once so that later checks can tell whether the manager has moved
		// to another player.
		android.media.MediaPlayer player = manager.mediaPlayer;
		if (player == null) {
			return;
		}
		try {
			manager.state = 1;
			// The typeof guard keeps the script from calling a handler that the page does not
			// define.
			manager.sendScript("if(typeof " + manager.eventHandler + "== 'function')" + manager.eventHandler + "('onLoading')");
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// The manager receives completion, error and prepared callbacks.
			player.setOnCompletionListener(manager);
			player.setOnErrorListener(manager);
			player.setOnPreparedListener(manager);
			player.setDataSource(url);
			// prepare blocks until the source is ready, which is why this runs on its own thread.
			player.prepare();
			// stop() may have released this player meanwhile.
			if (player != manager.mediaPlayer) {
				return;
			}
			// A saved position in milliseconds resumes playback there; 0 or less starts from the
			// beginning.
			if (manager.seekPosition > 0) {
				player.seekTo(manager.seekPosition);
			}
			player.start();
			manager.state = 3;
			manager.playStartTime = System.currentTimeMillis();
			manager.sendScript("if(typeof " + manager.eventHandler + "== 'function')" + manager.eventHandler + "('onPlay')");
			// Removing the updater before posting keeps only one copy of it queued on the handler.
			manager.handler.removeCallbacks(manager.progressUpdater);
			manager.handler.post(manager.progressUpdater);
		} catch (Exception e) {
			UtilLog.debugLog(getClass(), "load error: " + e.getMessage());
			final android.media.MediaPlayer failed = player;
			manager.handler.post(new Runnable() {
				@Override
				public void run() {
					// Errors from a player that has since been replaced or released are dropped.
					if (failed == manager.mediaPlayer) {
						manager.onError(failed, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
					}
				}
			});
		}
	}
}
