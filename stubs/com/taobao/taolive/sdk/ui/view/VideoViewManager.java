/* Stand-in for the TaoLive SDK's video view manager (not served by any registry). It creates the
   room's TaoLiveVideoView and tells the registered IOnVideoStatusListeners what that view and the
   room do: surface, prepared, error, info, completion from the view; end, anchor leave and anchor
   back from TBLiveVideoEngine's status; network changes (wifi, mobile) from the system's
   connectivity broadcast. destroy() releases the view and stops listening. */
package com.taobao.taolive.sdk.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;

import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A process-wide singleton that owns one TaoLiveVideoView at a time and fans the player, surface,
 * room-status and connectivity callbacks out to every registered IOnVideoStatusListener; error and
 * info report handled if any listener returns true. createVideoView calls destroy() first, so the
 * previous view is released and the status listener and network receiver are unregistered before
 * being registered again. destroy() registers nothing, and it unregisters the receiver only while
 * mReceiverContext is set, so it can be called repeatedly. Listener registration ignores null and
 * duplicates, and the copy-on-write list lets listeners unregister during a dispatch.
 */
public class VideoViewManager {

    public interface IOnVideoStatusListener {
        void onSurfaceCreated();

        void onPrepared();

        boolean onError(IMediaPlayer mp, int what, int extra);

        boolean onInfo(IMediaPlayer mp, int what, int extra, Object obj);

        void onCompletion(IMediaPlayer mp);

        void onEnd();

        void onAnchorLeave();

        void onAnchorBack();

        void onNetworkChange(boolean isWifi, boolean isMobile);
    }

    private static VideoViewManager sInstance;

    private final CopyOnWriteArrayList<IOnVideoStatusListener> mListeners = new CopyOnWriteArrayList<>();
    private TaoLiveVideoView mVideoView;
    private Context mReceiverContext;

    private final IMediaPlayer.OnPreparedListener mPrepared = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            for (IOnVideoStatusListener l : mListeners) {
                l.onPrepared();
            }
        }
    };

    private final IMediaPlayer.OnErrorListener mError = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            boolean handled = false;
            for (IOnVideoStatusListener l : mListeners) {
                handled |= l.onError(mp, what, extra);
            }
            return handled;
        }
    };

    private final IMediaPlayer.OnInfoListener mInfo = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, long what, long extra, long ext1, Object ext2) {
            boolean handled = false;
            for (IOnVideoStatusListener l : mListeners) {
                handled |= l.onInfo(mp, (int) what, (int) extra, ext2);
            }
            return handled;
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletion = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            for (IOnVideoStatusListener l : mListeners) {
                l.onCompletion(mp);
            }
        }
    };

    private final TaoLiveVideoView.SurfaceListener mSurface = new TaoLiveVideoView.SurfaceListener() {
        @Override
        public void onSurfaceCreated() {
            for (IOnVideoStatusListener l : mListeners) {
                l.onSurfaceCreated();
            }
        }

        @Override
        public void onSurfaceDestroyed() {
        }
    };

    private final IVideoStatusChangeListener mRoomStatus = new IVideoStatusChangeListener() {
        @Override
        public void onStatusChange(int status, Object object) {
            for (IOnVideoStatusListener l : mListeners) {
                if (status == TBLiveVideoEngine.STATUS_ANCHOR_END) {
                    l.onEnd();
                } else if (status == TBLiveVideoEngine.STATUS_ANCHOR_LEAVE) {
                    l.onAnchorLeave();
                } else if (status == TBLiveVideoEngine.STATUS_ANCHOR_BACK) {
                    l.onAnchorBack();
                }
            }
        }
    };

    private final BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            boolean connected = info != null && info.isConnected();
            boolean wifi = connected && info.getType() == ConnectivityManager.TYPE_WIFI;
            boolean mobile = connected && info.getType() == ConnectivityManager.TYPE_MOBILE;
            for (IOnVideoStatusListener l : mListeners) {
                l.onNetworkChange(wifi, mobile);
            }
        }
    };

    private VideoViewManager() {
    }

    public static synchronized VideoViewManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoViewManager();
        }
        return sInstance;
    }

    /** A new video view for the room; it replaces (and releases) the previous one. */
    public TaoLiveVideoView createVideoView(Context context) {
        destroy();
        TaoLiveVideoView view = new TaoLiveVideoView(context);
        view.registerOnPreparedListener(mPrepared);
        view.registerOnErrorListener(mError);
        view.registerOnInfoListener(mInfo);
        view.registerOnCompletionListener(mCompletion);
        view.setSurfaceListener(mSurface);
        mVideoView = view;
        TBLiveVideoEngine.getInstance().registerStatusChangeListener(mRoomStatus);
        mReceiverContext = context.getApplicationContext();
        mReceiverContext.registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return view;
    }

    public void registerListener(IOnVideoStatusListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterListener(IOnVideoStatusListener listener) {
        mListeners.remove(listener);
    }

    public void destroy() {
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView.unregisterOnPreparedListener(mPrepared);
            mVideoView.unregisterOnErrorListener(mError);
            mVideoView.unregisterOnInfoListener(mInfo);
            mVideoView.unregisterOnCompletionListener(mCompletion);
            mVideoView.setSurfaceListener(null);
            mVideoView = null;
        }
        TBLiveVideoEngine.getInstance().unRegisterStatusChangeListener(mRoomStatus);
        if (mReceiverContext != null) {
            mReceiverContext.unregisterReceiver(mNetworkReceiver);
            mReceiverContext = null;
        }
    }
}
