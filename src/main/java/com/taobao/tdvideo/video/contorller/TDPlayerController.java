/*
 * Draws a seek bar and time label over a TaoLiveVideoView and keeps them in step with playback.
 * attachView registers the controller as the video view's prepared, start, pause, completion and
 * error listener, then inflates and adds its layout. Start begins a Handler poll every 700 ms that
 * maps the current position onto a 0–1000 bar; pause and completion stop it, and an error also
 * resets the views. A drag turns the bar value into a millisecond target and only seeks on
 * release, while mIsSeekBarOnChange keeps the poll from overwriting the bar mid-drag. detachView
 * removes the layout and unregisters the listeners, so attachView can run again.
 */
package com.taobao.tdvideo.video.contorller;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.tdvideo.video.R;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TDPlayerController implements Handler.Callback, TaoLiveVideoView.OnPauseListener, TaoLiveVideoView.OnStartListener , IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener{

    public View mRootView;

    protected TextView mTimeView;
    protected TaoLiveVideoView mVideoView;
    public SeekBar mSeekBar;

    private ITDPlayerController mITDPlayerControllerListener;

    /**
     * True between a user drag and dragProgressBarEnd; the poll leaves the bar and label alone
     * while it is set.
     */
    private boolean mIsSeekBarOnChange;
    /**
     * Holds the seek target in milliseconds during a drag, and the last polled position otherwise,
     * so the poll can skip redrawing when nothing moved.
     */
    private int newPosition;

    /**
     * Non-null only while the poll is running, so null doubles as the stopped state checked by
     * watchTimer and updateSeekBarProgress.
     */
    private Handler mHandler;

    public void attachView(ViewGroup container, TaoLiveVideoView videoView) {
        // Only the first call does any work; later calls are ignored until detachView clears
        // mRootView.
        if (this.mRootView == null) {
            initVideo(videoView);

            // Inflated with attachToRoot false so the view gets the container's layout params but
            // is added by the explicit addView below.
            this.mRootView = LayoutInflater.from(container.getContext()).inflate(this.layoutId(), container, false);
            container.addView(this.mRootView);

            this.mSeekBar = (SeekBar) mRootView.findViewById(R.id.video_controller_seekBar);
            this.mTimeView = (TextView) mRootView.findViewById(R.id.video_controller_total_time);

            initViews();
        }
    }

    /**
     * Subclasses return another layout here; whatever layout is used must contain the seek bar and
     * total-time ids looked up in attachView.
     */
    protected int layoutId() {
        return R.layout.tdlive_player_controller;
    }

    private void initViews() {
        // The bar counts in thousandths of the duration, so a value of 250 on a 200000 ms video
        // means 50000 ms.
        mSeekBar.setMax(1000);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls also land here with fromUser false, which only
                // forwards to the listener.
                dragProgressBarInner(progress, fromUser);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragProgressBarEnd();
            }
        });
    }

    private void initVideo(TaoLiveVideoView videoView) {
        TaoLiveVideoView pVideo = videoView;
        this.mVideoView = pVideo;

        mVideoView.registerOnCompletionListener(this);
        mVideoView.registerOnErrorListener(this);
        mVideoView.registerOnPreparedListener(this);
        mVideoView.registerOnStartListener(this);
        mVideoView.registerOnPauseListener(this);
    }

    /**
     * Lets outside code drive the bar as if the user dragged it; it does not seek, so
     * dragProgressBarEnd must follow to apply the position.
     */
    public void dragProgressBar(int progress) {
        dragProgressBarInner(progress, true);
        mSeekBar.setProgress(progress);
    }

    private void dragProgressBarInner(int progress, boolean fromUser) {
        if (fromUser) {
            mIsSeekBarOnChange = true;
            // For a 90000 ms video and progress 500, the target is 90000 * 0.5 = 45000 ms, shown
            // at once in the label.
            newPosition = (int) (mVideoView.getDuration() * (progress / 1000.0F));
            TDPlayerController.this.updateTime(newPosition);
        }
        if (mITDPlayerControllerListener != null)
            mITDPlayerControllerListener.onProgressChanged(progress, newPosition, mVideoView.getDuration(), fromUser);
    }

    public void dragProgressBarEnd() {
        // The actual seek waits for release so dragging does not fire a seek on every step;
        // clearing the flag lets the poll resume.
        TDPlayerController.this.mVideoView.seekTo(newPosition);
        mIsSeekBarOnChange = false;
        if (mITDPlayerControllerListener != null)
            mITDPlayerControllerListener.onStopTrackingTouch();
    }

    /**
     * Does nothing if the controller was never attached or is already detached.
     */
    public void detachView() {
        if (TDPlayerController.this.mRootView != null) {
            ViewGroup parentView = (ViewGroup) TDPlayerController.this.mRootView.getParent();
            if (parentView != null) {
                parentView.removeView(TDPlayerController.this.mRootView);
            }
            destroy();
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Shows a zero position against the total duration once the media is ready.
        updateTime(0);
    }

    @Override
    public void onStart(IMediaPlayer mp) {
        watchTimer();
    }

    @Override
    public void onPause(IMediaPlayer mp) {
        stopTimer();
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        stopTimer();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Returns false, so the error is not reported as handled by this controller.
        resetViewState();
        return false;
    }

    /**
     * 更新进度条完成时间差，横竖屏UI不一样
     */
    protected void updateTime(int newPosition) {
        mTimeView.setText(stringForTime(newPosition) + "/" + stringForTime(mVideoView.getDuration()));
    }

    protected String stringForTime(int millis) {
        // Integer division drops milliseconds: 3725000 ms is 3725 s, giving "01:02:05", while
        // 65000 ms gives "01:05" because hours is zero.
        int totalSeconds = millis / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds) : String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
    /**
     * 开始计时，每隔700毫秒更新一次显示时间
     */
    private void watchTimer() {
        // The guard stops a second start event from launching a parallel chain of poll messages.
        if (mHandler == null) {
            mHandler = new Handler(this);
            mHandler.sendEmptyMessageDelayed(1, 700);
        }
    }

    private void stopTimer() {
        if (mHandler != null) {
            // Removing pending messages and nulling the handler ends the chain; a message already
            // being handled sees the null handler and does not reschedule.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void resetViewState() {
        stopTimer();
        updateTime(0);
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);
    }

    /* (non-Javadoc)
     * @see android.os.Handler.Callback#handleMessage(android.os.Message)
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Only what 1 is ever sent, by watchTimer and the poll itself.
        switch (msg.what) {
            case 1: // 更新进度条和时间
                updateSeekBarProgress();
                break;
        }
        return false;
    }

    /**
     * 更新进度条显示
     */
    private void updateSeekBarProgress() {
        if (mVideoView != null && mHandler != null) {
            int curPos = mVideoView.getCurrentPosition();

            // 当用户在拖动进度条,或者newPosition==curPos时，不更新 seekbar
            if (!mIsSeekBarOnChange && curPos != this.newPosition) {
                newPosition = curPos;
                int duration = mVideoView.getDuration();

                int progress = 0;
                int bufferPercent = 0;
                // While the duration is unknown (zero or less) the bar and buffer stay at zero
                // instead of dividing by it.
                if (duration > 0) {
                    // Rounds up, so 1001 ms of a 100000 ms video gives 10.01, shown as 11.
                    progress = (int) Math.ceil((curPos * 1.0f / duration) * 1000);
                    bufferPercent = mVideoView.getBufferPercentage();
                }

                if (this.mTimeView != null) {
                    updateTime(curPos);
                }

                if (mSeekBar != null) {
                    mSeekBar.setProgress(progress);
                    // The buffer percentage runs 0–100 and is scaled by 10 to match the 0–1000
                    // bar.
                    mSeekBar.setSecondaryProgress(bufferPercent * 10);
                }
            }
            // Rescheduled even when nothing changed, so polling continues until stopTimer clears
            // the handler.
            mHandler.sendEmptyMessageDelayed(1, 700);
        }
    }

    /**
     * Clears mRootView so attachView can inflate again; mVideoView keeps its old reference until
     * the next attach replaces it.
     */
    private void destroy() {
        stopTimer();
        mVideoView.unregisterOnCompletionListener(this);
        mVideoView.unregisterOnErrorListener(this);
        mVideoView.unregisterOnPreparedListener(this);
        mVideoView.unregisterOnStartListener(this);
        mVideoView.unregisterOnPauseListener(this);
        mRootView = null;
    }

    public void setmITDPlayerControllerListener(ITDPlayerController mITDPlayerControllerListener) {
        this.mITDPlayerControllerListener = mITDPlayerControllerListener;
    }

    /**
     * Receives every bar change (user or programmatic) with the computed target and duration, and
     * the end of each drag.
     */
    public interface ITDPlayerController {
        void onProgressChanged(int progress, int newPosition, int duration, boolean fromUser);
        void onStopTrackingTouch();
    }
}
