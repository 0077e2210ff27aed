/*
 * Relays video-player callbacks to a TaoVideoView. Each event first updates the view's
 * package-private state (player kind, current and target state, size, buffer percentage), then
 * forwards to the view's IVideoViewListener when one is set, passing the view instead of the raw
 * player. onPrepared mirrors the ad listener but marks the video player active. Completion and
 * error pin both states, and the error and info results come from the outer listener, defaulting
 * to false.
 */
package com.taobao.android.taotv.mediaplayer.view;

import com.taobao.android.taotv.mediaplayer.api.IMediaPlayer;
import com.taobao.android.taotv.mediaplayer.api.IPlayerListener;
import com.taobao.android.taotv.mediaplayer.util.LogUtil;

class InternalPlayerListener implements IPlayerListener {

    private TaoVideoView videoView;

    InternalPlayerListener(TaoVideoView view) {
        videoView = view;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // video player
        videoView.mPlayerState = 2;

        // The value 2 set above is PLAYER_STATE_VIDEO. This first log shows the size from before
        // the copy below.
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
            // Plays now if start() was requested during preparation (3 is STATE_PLAYING). Current
            // state 2 lets start() pass isInPlaybackState.
            videoView.start();
        }

        // Applies a seek stored by seekTo before preparation, then clears it so it fires only
        // once.
        int seekToPosition = videoView.mSeekWhenPrepared;
        if (seekToPosition != 0) {
            videoView.seekTo(seekToPosition);
            videoView.mSeekWhenPrepared = 0;
        }

        if (videoView.mOnPlayerListener != null) {
            videoView.mOnPlayerListener.onPrepared(videoView);
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        if (videoView.mOnPlayerListener != null) {
            videoView.mOnPlayerListener.onSeekComplete(videoView);
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
        LogUtil.d(TaoVideoView.TAG, "onVideoSizeChanged");
        videoView.mVideoWidth = width;
        videoView.mVideoHeight = height;
        if (videoView.mOnPlayerListener != null) {
            videoView.mOnPlayerListener.onVideoSizeChanged(
                    videoView,
                    videoView.mVideoWidth,
                    videoView.mVideoHeight);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // playback completed
        videoView.mCurrentState = 5;
        // The target is set to completed too, so onResume, which restarts only on a STATE_PLAYING
        // target, does not replay the finished video.
        videoView.mTargetState = 5;
        //play end
        if (videoView.mOnPlayerListener != null) {
            videoView.mOnPlayerListener.onCompletion(videoView);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // error state
        videoView.mCurrentState = -1;
        // -1 is STATE_ERROR. isInPlaybackState then returns false, so the position, duration and
        // size getters return 0 and start only records the target.
        videoView.mTargetState = -1;

        if (videoView.mOnPlayerListener != null) {
            return videoView.mOnPlayerListener.onError(videoView, what, extra);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // Cached so getBufferPercentage can answer without querying the player.
        videoView.mCurrentBufferPercentage = percent;
        if (videoView.mOnPlayerListener != null) {
            videoView.mOnPlayerListener.onBufferingUpdate(videoView, percent);
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (videoView.mOnPlayerListener != null) {
            return videoView.mOnPlayerListener.onInfo(videoView, what, extra);
        }
        return false;
    }
}
