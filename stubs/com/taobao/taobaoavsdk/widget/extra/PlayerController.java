/* Stand-in for the TaoBao player's controller (com.taobao.taobaoavsdk, not served by any registry).
   While the video plays it reports the position to the progress listener once a second; with the
   default holder set, a tap on the video toggles play and pause. destroy() stops both. */
package com.taobao.taobaoavsdk.widget.extra;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerController implements TaoLiveVideoView.OnStartListener, TaoLiveVideoView.OnPauseListener,
        IMediaPlayer.OnCompletionListener {

    public interface PlayProgressListener {
        void onPlayProgress(int currentTime);
    }

    private static final long PROGRESS_PERIOD = 1000;

    private final Context mContext;
    private final TaoLiveVideoView mVideoView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlayProgressListener mProgressListener;

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mVideoView.isPlaying()) {
                if (mProgressListener != null) {
                    mProgressListener.onPlayProgress(mVideoView.getCurrentPosition());
                }
                mHandler.postDelayed(this, PROGRESS_PERIOD);
            }
        }
    };

    public PlayerController(Context context, TaoLiveVideoView videoView) {
        mContext = context;
        mVideoView = videoView;
        videoView.registerOnStartListener(this);
        videoView.registerOnPauseListener(this);
        videoView.registerOnCompletionListener(this);
        if (videoView.isPlaying()) {
            onStart(videoView);
        }
    }

    public void setPlayProgressListener(PlayProgressListener listener) {
        mProgressListener = listener;
    }

    public void setDefaultControllerHolder() {
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
            }
        });
    }

    public void destroy() {
        mHandler.removeCallbacks(mProgressRunnable);
        mVideoView.unregisterOnStartListener(this);
        mVideoView.unregisterOnPauseListener(this);
        mVideoView.unregisterOnCompletionListener(this);
        mVideoView.setOnClickListener(null);
        mVideoView.setClickable(false);
        mProgressListener = null;
    }

    @Override
    public void onStart(IMediaPlayer mp) {
        mHandler.removeCallbacks(mProgressRunnable);
        mHandler.post(mProgressRunnable);
    }

    @Override
    public void onPause(IMediaPlayer mp) {
        mHandler.removeCallbacks(mProgressRunnable);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        mHandler.removeCallbacks(mProgressRunnable);
        if (mProgressListener != null) {
            mProgressListener.onPlayProgress(mVideoView.getCurrentPosition());
        }
    }
}
