/*
 * Receives ad-player callbacks for a TaoVideoView and writes the view's package-private fields
 * directly. Only onPrepared does any work: it marks the ad player active, moves the view to
 * prepared, copies the video size, applies any pending start or seek, then notifies the view's ad
 * listener.
 */
package com.taobao.android.taotv.mediaplayer.view;

import com.taobao.android.taotv.mediaplayer.api.IAdListener;
import com.taobao.android.taotv.mediaplayer.api.IMediaPlayer;
import com.taobao.android.taotv.mediaplayer.util.LogUtil;

class InternalAdListener implements IAdListener {

    private TaoVideoView videoView;

    InternalAdListener(TaoVideoView view) {
        videoView = view;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {

    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Returns false and leaves the view's state unchanged.
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {

    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // ad player
        videoView.mPlayerState = 1;

        // The value 1 set above is PLAYER_STATE_AD, so isCurrentAdPlayer turns true. This first
        // log prints the size held from before the copy below.
        LogUtil.d(TaoVideoView.TAG, "onPrepared:" + videoView.mSeekWhenPrepared
                + "  width:" + videoView.mVideoWidth
                + "  height:" + videoView.mVideoHeight);
        // prepared
        videoView.mCurrentState = 2;

        videoView.mVideoWidth = mp.getVideoWidth();
        videoView.mVideoHeight = mp.getVideoHeight();
        LogUtil.d(TaoVideoView.TAG, "onPrepared:" + videoView.mSeekWhenPrepared
                + "  width:" + videoView.mVideoWidth
                + "  height:" + videoView.mVideoHeight);
        // target state is playing
        if (videoView.mTargetState == 3) {
            // 3 is STATE_PLAYING, so this starts playback only if start() was called during
            // preparation. mCurrentState is already 2, so start() passes isInPlaybackState and
            // reaches the player.
            videoView.start();
        }

        // A seek parked by seekTo before preparation is applied once and then cleared. For
        // example, 30000 stored earlier becomes a real seek and the field goes back to 0.
        int seekToPosition = videoView.mSeekWhenPrepared;
        if (seekToPosition != 0) {
            videoView.seekTo(seekToPosition);
            videoView.mSeekWhenPrepared = 0;
        }

        if (videoView.mOnPlayerAdListener != null) {
            videoView.mOnPlayerAdListener.onPrepared(videoView);
        }
    }
}
