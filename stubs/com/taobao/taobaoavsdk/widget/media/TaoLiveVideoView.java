/* Stand-in for the TaoBao player view (com.taobao.taobaoavsdk, not served by any registry). It
   decodes nothing: it takes the URL, checks it, and plays it on a clock. start() prepares the
   source (posted to the main thread), then reports prepared, start and first frame (info 3);
   pause() and seekTo() move the clock; a source with a known length (a local file) completes at
   its end. A URL with no playable scheme, or a missing local file, reports an error instead. The
   surface listener hears of the surface when the view is attached to and detached from a window. */
package com.taobao.taobaoavsdk.widget.media;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.taobao.adapter.ConfigAdapter;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class TaoLiveVideoView extends FrameLayout implements IMediaPlayer {

    public interface OnStartListener {
        void onStart(IMediaPlayer mp);
    }

    public interface OnPauseListener {
        void onPause(IMediaPlayer mp);
    }

    public interface SurfaceListener {
        void onSurfaceCreated();

        void onSurfaceDestroyed();
    }

    private static final String TAG = "TaoLiveVideoView";

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_ERROR = -1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnPreparedListener> mPreparedListeners = new CopyOnWriteArrayList<>();
    private final List<OnCompletionListener> mCompletionListeners = new CopyOnWriteArrayList<>();
    private final List<OnErrorListener> mErrorListeners = new CopyOnWriteArrayList<>();
    private final List<OnInfoListener> mInfoListeners = new CopyOnWriteArrayList<>();
    private final List<OnStartListener> mStartListeners = new CopyOnWriteArrayList<>();
    private final List<OnPauseListener> mPauseListeners = new CopyOnWriteArrayList<>();
    private SurfaceListener mSurfaceListener;
    private boolean mSurfaceReady;

    private TaoLiveVideoViewConfig mConfig;
    private ConfigAdapter mConfigAdapter;
    private String mPath;
    private String mCdnIp;
    private int mPlayerType = 1;
    private int mScenarioType;
    private int mRenderType;

    private int mState = STATE_IDLE;
    private boolean mStartWhenPrepared;
    private int mDuration;
    private int mBasePosition;
    private long mStartUptime;

    private final Runnable mPrepareRunnable = new Runnable() {
        @Override
        public void run() {
            prepareSource();
        }
    };

    private final Runnable mCompletionRunnable = new Runnable() {
        @Override
        public void run() {
            if (mState == STATE_PLAYING) {
                mBasePosition = mDuration;
                mState = STATE_COMPLETED;
                for (OnCompletionListener l : mCompletionListeners) {
                    l.onCompletion(TaoLiveVideoView.this);
                }
            }
        }
    };

    public TaoLiveVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public TaoLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void initConfig(TaoLiveVideoViewConfig config) {
        mConfig = config;
        if (config != null) {
            mPlayerType = config.mPlayerType;
            mScenarioType = config.mScenarioType;
        }
    }

    public void setConfigAdapter(ConfigAdapter adapter) {
        mConfigAdapter = adapter;
    }

    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    public void setScenarioType(int scenarioType) {
        mScenarioType = scenarioType;
    }

    public void setRenderType(int renderType) {
        mRenderType = renderType;
    }

    /** The CDN address to use for the next source instead of resolving its host. */
    public void setCdnIP(String ip) {
        mCdnIp = ip;
    }

    public void setSurfaceListener(SurfaceListener listener) {
        mSurfaceListener = listener;
        if (listener != null && mSurfaceReady) {
            listener.onSurfaceCreated();
        }
    }

    /** A new path stops what is playing; start() plays it. */
    public void setVideoPath(String path) {
        if (!TextUtils.equals(path, mPath)) {
            release();
        }
        mPath = path;
    }

    public void start() {
        if (mPath == null) {
            return;
        }
        switch (mState) {
            case STATE_PLAYING:
                return;
            case STATE_PREPARING:
                mStartWhenPrepared = true;
                return;
            case STATE_PREPARED:
            case STATE_PAUSED:
                play();
                return;
            case STATE_COMPLETED:
                mBasePosition = 0;
                play();
                return;
            default:
                mState = STATE_PREPARING;
                mStartWhenPrepared = true;
                mHandler.post(mPrepareRunnable);
        }
    }

    public void pause() {
        if (mState == STATE_PREPARING) {
            mStartWhenPrepared = false;
        } else if (mState == STATE_PLAYING) {
            mBasePosition = getCurrentPosition();
            mState = STATE_PAUSED;
            mHandler.removeCallbacks(mCompletionRunnable);
            for (OnPauseListener l : mPauseListeners) {
                l.onPause(this);
            }
        }
    }

    /** Stops and forgets the prepared source; the path stays, so start() prepares it again. */
    public void release() {
        mHandler.removeCallbacks(mPrepareRunnable);
        mHandler.removeCallbacks(mCompletionRunnable);
        mState = STATE_IDLE;
        mStartWhenPrepared = false;
        mBasePosition = 0;
        mDuration = 0;
    }

    public void seekTo(int msec) {
        int target = Math.max(0, msec);
        if (mDuration > 0) {
            target = Math.min(target, mDuration);
        }
        mBasePosition = target;
        if (mState == STATE_PLAYING) {
            mStartUptime = SystemClock.uptimeMillis();
            scheduleCompletion();
        } else if (mState == STATE_COMPLETED && target < mDuration) {
            mState = STATE_PAUSED;
        }
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public int getCurrentPosition() {
        if (mState != STATE_PLAYING) {
            return mBasePosition;
        }
        long position = mBasePosition + (SystemClock.uptimeMillis() - mStartUptime);
        if (mDuration > 0 && position > mDuration) {
            position = mDuration;
        }
        return (int) position;
    }

    /** The source's length in ms; 0 while unknown (live streams, remote sources). */
    public int getDuration() {
        return mDuration;
    }

    /** The stand-in holds the whole source once it is prepared. */
    public int getBufferPercentage() {
        return mState == STATE_IDLE || mState == STATE_PREPARING || mState == STATE_ERROR ? 0 : 100;
    }

    public void registerOnPreparedListener(OnPreparedListener l) {
        add(mPreparedListeners, l);
    }

    public void unregisterOnPreparedListener(OnPreparedListener l) {
        mPreparedListeners.remove(l);
    }

    public void registerOnCompletionListener(OnCompletionListener l) {
        add(mCompletionListeners, l);
    }

    public void unregisterOnCompletionListener(OnCompletionListener l) {
        mCompletionListeners.remove(l);
    }

    public void registerOnErrorListener(OnErrorListener l) {
        add(mErrorListeners, l);
    }

    public void unregisterOnErrorListener(OnErrorListener l) {
        mErrorListeners.remove(l);
    }

    public void registerOnInfoListener(OnInfoListener l) {
        add(mInfoListeners, l);
    }

    public void unregisterOnInfoListener(OnInfoListener l) {
        mInfoListeners.remove(l);
    }

    public void registerOnStartListener(OnStartListener l) {
        add(mStartListeners, l);
    }

    public void unregisterOnStartListener(OnStartListener l) {
        mStartListeners.remove(l);
    }

    public void registerOnPauseListener(OnPauseListener l) {
        add(mPauseListeners, l);
    }

    public void unregisterOnPauseListener(OnPauseListener l) {
        mPauseListeners.remove(l);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mSurfaceReady = true;
        if (mSurfaceListener != null) {
            mSurfaceListener.onSurfaceCreated();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mSurfaceReady = false;
        if (mSurfaceListener != null) {
            mSurfaceListener.onSurfaceDestroyed();
        }
    }

    private static <T> void add(List<T> list, T l) {
        if (l != null && !list.contains(l)) {
            list.add(l);
        }
    }

    private void prepareSource() {
        if (mState != STATE_PREPARING) {
            return;
        }
        Uri uri = Uri.parse(mPath);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        int duration = 0;
        if (scheme.length() == 0 || "file".equals(scheme)) {
            File file = new File(scheme.length() == 0 ? mPath : uri.getPath());
            if (!file.isFile()) {
                fail(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                return;
            }
            duration = readDuration(file.getAbsolutePath());
        } else if (!"http".equals(scheme) && !"https".equals(scheme) && !"rtmp".equals(scheme)
                && !"rtsp".equals(scheme) && !"artc".equals(scheme)) {
            fail(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_UNSUPPORTED);
            return;
        }
        Log.i(TAG, "prepared " + mPath + (mCdnIp != null ? " via " + mCdnIp : "")
                + " scenario=" + mScenarioType + " player=" + mPlayerType + " render=" + mRenderType);
        mDuration = duration;
        mState = STATE_PREPARED;
        for (OnPreparedListener l : mPreparedListeners) {
            l.onPrepared(this);
        }
        if (mStartWhenPrepared && mState == STATE_PREPARED) {
            play();
            for (OnInfoListener l : mInfoListeners) {
                l.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0, 0, null);
            }
        }
    }

    private void play() {
        mStartWhenPrepared = false;
        mState = STATE_PLAYING;
        mStartUptime = SystemClock.uptimeMillis();
        scheduleCompletion();
        for (OnStartListener l : mStartListeners) {
            l.onStart(this);
        }
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletionRunnable);
        if (mDuration > 0) {
            mHandler.postDelayed(mCompletionRunnable, Math.max(0, mDuration - mBasePosition));
        }
    }

    private void fail(int what, int extra) {
        Log.w(TAG, "cannot play " + mPath + " what=" + what + " extra=" + extra);
        mState = STATE_ERROR;
        mStartWhenPrepared = false;
        for (OnErrorListener l : mErrorListeners) {
            l.onError(this, what, extra);
        }
    }

    private static int readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }
}
