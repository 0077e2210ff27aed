/*
 * Implements IVideoViewPlayer as a FrameLayout that stacks the player's surface under a
 * RelativeLayout cover meant for controllers. It builds its IMediaPlayer through
 * MediaPlayerFactory, wires in the internal ad and video listeners, and tracks two states:
 * mCurrentState (what the player has reached) and mTargetState (what the caller asked for). Those
 * listeners write these fields directly when the player prepares, completes or fails. setVideoPath
 * opens the source and prepares it asynchronously. start and seekTo calls made before preparation
 * are remembered and applied by onPrepared.
 */
package com.taobao.android.taotv.mediaplayer.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.taobao.android.taotv.mediaplayer.api.IAdListener;
import com.taobao.android.taotv.mediaplayer.api.IMediaPlayer;
import com.taobao.android.taotv.mediaplayer.api.IPlayerListener;
import com.taobao.android.taotv.mediaplayer.api.IVideoViewAdListener;
import com.taobao.android.taotv.mediaplayer.api.IVideoViewListener;
import com.taobao.android.taotv.mediaplayer.api.IVideoViewPlayer;
import com.taobao.android.taotv.mediaplayer.api.MediaPlayerFactory;
import com.taobao.android.taotv.mediaplayer.util.LogUtil;
import com.taobao.android.taotv.mediaplayer.util.MediaUtil;
import com.taobao.android.taotv.mediaplayer.util.StringUtil;

/**
 * 自定义播放器
 */
public class TaoVideoView extends FrameLayout implements IVideoViewPlayer {

    static final String TAG = TaoVideoView.class.getSimpleName();

    // player start
    int mVideoWidth = 0;
    int mVideoHeight = 0;
    /**
     * Written only by the video listener's onBufferingUpdate.
     */
    int mCurrentBufferPercentage;

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    /**
     * Package-private so the two internal listeners can write it. They use the raw numbers of the
     * constants above.
     */
    int mCurrentState = STATE_IDLE;
    /**
     * Records the caller's intent. onPrepared starts playback only when this is STATE_PLAYING.
     */
    int mTargetState = STATE_IDLE;
    /**
     * Milliseconds to seek to once prepared, where 0 means none. A seek to exactly 0 requested
     * before preparation is therefore not replayed.
     */
    int mSeekWhenPrepared = 0;

    private static final int PLAYER_STATE_IDLE = 0;
    private static final int PLAYER_STATE_AD = 1;
    private static final int PLAYER_STATE_VIDEO = 2;
    /**
     * Set to AD by the ad listener and VIDEO by the video listener. No method of this class sets
     * it back to IDLE.
     */
    int mPlayerState = PLAYER_STATE_IDLE;

    private IAdListener mOnPlayerAdListenerInternal;
    private IPlayerListener mOnPlayerListenerInternal;

    IVideoViewAdListener mOnPlayerAdListener;
    IVideoViewListener mOnPlayerListener;

    private IMediaPlayer mPlayer;
    /**
     * Handed to the player on each openVideo.
     */
    private int mPlayerMode = 2;
    // player end

    private Uri mAdUri;
    private Uri mVideoUri;

    private RelativeLayout mVideoControllerLayout;

    /**
     * The inflation constructors only create the listeners. The player and cover views are built
     * later in onFinishInflate.
     */
    public TaoVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mOnPlayerAdListenerInternal = new InternalAdListener(this);
        mOnPlayerListenerInternal = new InternalPlayerListener(this);
    }

    public TaoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mOnPlayerAdListenerInternal = new InternalAdListener(this);
        mOnPlayerListenerInternal = new InternalPlayerListener(this);
    }

    /**
     * A view created in code gets no onFinishInflate call, so this constructor builds the child
     * views at once.
     */
    public TaoVideoView(Context context) {
        super(context);

        mOnPlayerAdListenerInternal = new InternalAdListener(this);
        mOnPlayerListenerInternal = new InternalPlayerListener(this);

        LogUtil.getDebugSetting();
        initVideoView();
    }

    /**
     * Creates the player and attaches both internal listeners before any other method uses
     * mPlayer. The size fields and both states restart at zero and IDLE.
     */
    private View createVideoPlayer() {
        mPlayer = MediaPlayerFactory.CreatePlayer(this.getContext());
        mPlayer.setPlayerListener(mOnPlayerListenerInternal);
        mPlayer.setAdListener(mOnPlayerAdListenerInternal);
        mVideoWidth = 0;
        mVideoHeight = 0;
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;

        return mPlayer.getPlayerView();
    }

    /**
     * Adds the player view first and the cover second, so the cover draws on top and both fill the
     * frame. This cover is what getCoverRootView returns and what the listeners' onCreateView
     * receives.
     */
    private void initVideoView() {

        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View playerView = createVideoPlayer();
        addView(playerView, fl);

        FrameLayout.LayoutParams relativeLayout = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout coverView = new RelativeLayout(getContext());
        addView(coverView, relativeLayout);
        mVideoControllerLayout = coverView;
    }

    private void openVideo() {
        if (mVideoUri == null) {
            return;
        }

        //start pause music
        MediaUtil.PauseMusic(getContext());

        // Releases the previous session on the same player object before a new data source is set.
        if (mPlayer.isCreated()) {
            mPlayer.release();
        }

        try {
            mPlayer.setPlayerMode(mPlayerMode);

            mPlayer.setDataSource(mVideoUri.toString());
            // Buffer thresholds from setBufferThreshold (defaults 20 and 2) are reapplied to each
            // new source.
            mPlayer.setBufferThreshold(mMaxThreshold, mMinThreshold);

            // Completion arrives asynchronously through InternalPlayerListener.onPrepared, which
            // moves the state on from PREPARING.
            mPlayer.prepareAsync();

            // we don't set the target state here either, but preserve the
            // target state that was there before.
            mCurrentState = STATE_PREPARING;
        } catch (Exception ex) {
            // A setup failure takes the same path as a player error: both states become ERROR, and
            // InternalPlayerListener.onError forwards what 1 and extra 0 to the outer listener.
            LogUtil.w(TAG, "Unable to open content: " + mVideoUri);
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mOnPlayerListenerInternal != null) {
                mOnPlayerListenerInternal.onError(
                        mPlayer,
                        1,
                        0);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Builds the player and cover once the XML children are inflated. The two attribute
        // constructors rely on this.
        initVideoView();
    }

    @Override
    public void setPlayerMode(int playerMode) {
        mPlayerMode = playerMode;
    }

    @Override
    public void setVideoPath(String resourcePath) {
        setVideoPath(null, resourcePath);
    }

    @Override
    public void setVideoPath(String adResourcePath, String contentResourcePath) {
        // Blank or whitespace-only paths clear the stored URI instead of parsing, so an earlier
        // path does not linger.
        if (!StringUtil.isNullOrEmptyOrSpace(adResourcePath)) {
            mAdUri = Uri.parse(adResourcePath);
        } else {
            mAdUri = null;
        }

        if (!StringUtil.isNullOrEmptyOrSpace(contentResourcePath)) {
            mVideoUri = Uri.parse(contentResourcePath);
        } else {
            mVideoUri = null;
        }

        // Does nothing when both paths are blank. Otherwise any pending seek is dropped before the
        // source is opened.
        if (mAdUri != null || mVideoUri != null) {
            mSeekWhenPrepared = 0;
            openVideo();
        }
    }

    @Override
    public int getCurrentPosition() {
        // Like the other getters below, this queries the player only after preparation has
        // succeeded. Before that, or after an error, it returns 0.
        if (isInPlaybackState() && mPlayer != null && mPlayer.isCreated()) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState() && mPlayer != null && mPlayer.isCreated()) {
            return mPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        if (isInPlaybackState() && mPlayer != null && mPlayer.isCreated()) {
            return mPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public int getBufferPercentage() {
        // Returns the cached value from the last buffering callback rather than asking the player.
        return mCurrentBufferPercentage;
    }

    @Override
    public int getPlayerType() {
        // Returns 0 when no player exists.
        return mPlayer != null ? mPlayer.getPlayerType() : 0;
    }

    @Override
    public int getVideoWidth() {
        if (isInPlaybackState() && mPlayer != null && mPlayer.isCreated()) {
            return mPlayer.getVideoWidth();
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (isInPlaybackState() && mPlayer != null && mPlayer.isCreated()) {
            return mPlayer.getVideoHeight();
        }
        return 0;
    }

    @Override
    public RelativeLayout getCoverRootView() {
        return mVideoControllerLayout;
    }

    @Override
    public void start() {
        // Before preparation only the target is recorded. onPrepared then sees STATE_PLAYING and
        // calls start again.
        if (isInPlaybackState()) {
            mPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Unlike start, pause reaches the player whenever it is created, even while it is still
        // preparing.
        if (mPlayer != null && mPlayer.isCreated()) {
            mPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    @Override
    public void seekTo(int msec) {
        // A seek before preparation is stored, then applied and cleared by onPrepared. A second
        // seekTo before then overwrites the first.
        if (isInPlaybackState()) {
            LogUtil.d(TAG, "seekTo:Tao" + msec);
            mPlayer.seekTo(msec);
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public IVideoViewListener getVideoViewListener() {
        return mOnPlayerListener;
    }

    @Override
    public IVideoViewAdListener getVideoViewAdListener() {
        return mOnPlayerAdListener;
    }

    @Override
    public void setVideoViewListener(IVideoViewListener listener) {
        mOnPlayerListener = listener;
        if (mOnPlayerListener != null) {
            // The listener receives the cover layout at once so it can add its controls. Before
            // onFinishInflate or initVideoView has run, that layout is still null.
            mOnPlayerListener.onCreateView(this, mVideoControllerLayout);
        }
    }

    @Override
    public void setVideoViewAdListener(IVideoViewAdListener adListener) {
        mOnPlayerAdListener = adListener;
        if (mOnPlayerAdListener != null) {
            mOnPlayerAdListener.onCreateView(this, mVideoControllerLayout);
        }
    }

    @Override
    public boolean isInPlaybackState() {
        // True once the player exists and has reached PREPARED, PLAYING, PAUSED or
        // PLAYBACK_COMPLETED.
        return (mPlayer != null && mPlayer.isCreated() &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }

    @Override
    public boolean isCanPause() {
        if (isInPlaybackState()) {
            return mPlayer.isCanPause();
        }
        return false;
    }

    @Override
    public boolean isCanSeekBack() {
        if (isInPlaybackState()) {
            return mPlayer.isCanSeekBack();
        }
        return false;
    }

    @Override
    public boolean isCanSeekForward() {
        if (isInPlaybackState()) {
            return mPlayer.isCanSeekForward();
        }
        return false;
    }

    @Override
    public boolean isCurrentAdPlayer() {
        // Reflects which listener's onPrepared ran last.
        return mPlayerState == PLAYER_STATE_AD;
    }

    @Override
    public boolean isCurrentVideoPlayer() {
        return mPlayerState == PLAYER_STATE_VIDEO;
    }

    /**
     * Defaults handed to the player in openVideo until setBufferThreshold changes them.
     */
    private int mMaxThreshold = 20;
    private int mMinThreshold = 2;

    @Override
    public void setBufferThreshold(int maxThreshold, int minThreshold) {
        mMaxThreshold = maxThreshold;
        mMinThreshold = minThreshold;
        // Applied at once to an existing player and kept for the next openVideo.
        if (mPlayer != null) {
            mPlayer.setBufferThreshold(mMaxThreshold, mMinThreshold);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    // player control
    ///////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void stop() {
        if (mPlayer != null && mPlayer.isCreated()) {
            // Exceptions from stop are ignored. The states drop to IDLE only when the player was
            // created.
            try {
                mPlayer.stop();
            } catch (Exception e) {

            }
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }


    @Override
    public void release() {
        if (mPlayer != null && mPlayer.isCreated()) {
            mPlayer.release();
        }
        // The states reset to IDLE even without a created player, so a later start only records
        // its target.
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    @Override
    public void reset() {
        if (mPlayer != null && mPlayer.isCreated()) {
            mPlayer.reset();
        }
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    @Override
    public void onPause() {
        // The player's own lifecycle hook runs first, then playback pauses if the player was
        // created. mTargetState is left unchanged so onResume can restart.
        if (mPlayer != null) {
            mPlayer.onPause();
        }

        if (mPlayer != null && mPlayer.isCreated()) {
            mPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
    }

    @Override
    public void onResume() {
        if (mPlayer != null) {
            mPlayer.onResume();
        }

        // Restarts only when the caller had asked to play. A view paused by the caller (target
        // PAUSED) or one that has completed stays as it is.
        if (isInPlaybackState()) {
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    }
}
