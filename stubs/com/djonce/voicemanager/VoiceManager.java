// Stand-in for com.djonce.voicemanager.VoiceManager (voice player library, not served by any
// registry): plays one VoiceTask at a time with android.media.MediaPlayer and reports start,
// completion and errors to the task's listener.
package com.djonce.voicemanager;

import android.media.AudioManager;
import android.media.MediaPlayer;

public class VoiceManager {

    private static VoiceManager sInstance;

    private MediaPlayer player;
    private VoiceTask current;

    public static synchronized VoiceManager getInstance() {
        if (sInstance == null) {
            sInstance = new VoiceManager();
        }
        return sInstance;
    }

    /**
     * Stops whatever plays and starts the task; the listener gets onStart once playback begins.
     */
    public void play(final VoiceTask task) {
        if (task == null) {
            return;
        }
        stop(current);
        current = task;
        final VoiceListener listener = task.getListener();
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(task.getUrl());
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (current != task) {
                        return;
                    }
                    mp.start();
                    if (listener != null) {
                        listener.onStart(task);
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (current != task) {
                        return;
                    }
                    releasePlayer();
                    current = null;
                    if (listener != null) {
                        listener.onComplete(task);
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (current == task) {
                        releasePlayer();
                        current = null;
                        if (listener != null) {
                            listener.onError(task, new VoiceError(what, "MediaPlayer error " + what + "/" + extra));
                        }
                    }
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
            current = null;
            if (listener != null) {
                listener.onError(task, new VoiceError(-1, String.valueOf(e.getMessage())));
            }
        }
    }

    /**
     * Stops the task if it is the one playing; no callback follows.
     */
    public void stop(VoiceTask task) {
        if (task != null && task == current) {
            releasePlayer();
            current = null;
        }
    }

    public void release() {
        releasePlayer();
        current = null;
    }

    private void releasePlayer() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception ignored) {
                // not started yet
            }
            player.release();
            player = null;
        }
    }
}
