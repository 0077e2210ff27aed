/* Stand-in for the TaoTV media player SDK's InternalMediaPlayer (not served by any registry): an
 * IMediaPlayer on android.media.MediaPlayer, drawing into a SurfaceView (getPlayerView). HLS
 * (m3u8) and mp4 play as the system player plays them; the native decoder, advertisements, timed
 * text and player parameters of the real SDK are not there (those calls answer false/0/null). */
package com.taobao.android.taotv.player.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcel;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.taobao.android.taotv.mediaplayer.api.IAdListener;
import com.taobao.android.taotv.mediaplayer.api.IMediaPlayer;
import com.taobao.android.taotv.mediaplayer.api.IPlayerListener;
import com.taobao.android.taotv.mediaplayer.api.PlayerConstant;
import com.taobao.android.taotv.mediaplayer.util.LogUtil;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public class InternalMediaPlayer implements IMediaPlayer, SurfaceHolder.Callback {
    private static final String TAG = "InternalMediaPlayer";
    /** The player failed; PlayerConstant has no state for it. */
    private static final int STATE_ERROR = -1;

    private final Context context;
    private final SurfaceView surfaceView;
    private SurfaceHolder holder;
    private MediaPlayer player;
    private IPlayerListener listener;
    private int state = PlayerConstant.PLAYER_STATE_IDLE;
    private boolean seeking;
    private boolean muted;
    private boolean looping;
    private int volume = -1;

    public InternalMediaPlayer(Context context) {
        this.context = context;
        this.surfaceView = new SurfaceView(context);
        this.surfaceView.getHolder().addCallback(this);
    }

    private MediaPlayer player() {
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);
            if (holder != null) {
                player.setDisplay(holder);
            }
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    state = PlayerConstant.PLAYER_STATE_PREPARED;
                    if (listener != null) {
                        listener.onPrepared(InternalMediaPlayer.this);
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    state = PlayerConstant.PLAYER_STATE_COMPLETED;
                    if (listener != null) {
                        listener.onCompletion(InternalMediaPlayer.this);
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    state = STATE_ERROR;
                    return listener != null && listener.onError(InternalMediaPlayer.this, what, extra);
                }
            });
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return listener != null && listener.onInfo(InternalMediaPlayer.this, what, extra);
                }
            });
            player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (listener != null) {
                        listener.onBufferingUpdate(InternalMediaPlayer.this, percent);
                    }
                }
            });
            player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    seeking = false;
                    if (listener != null) {
                        listener.onSeekComplete(InternalMediaPlayer.this);
                    }
                }
            });
            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (listener != null) {
                        listener.onVideoSizeChanged(InternalMediaPlayer.this, width, height);
                    }
                }
            });
        }
        return player;
    }

    @Override
    public void surfaceCreated(SurfaceHolder h) {
        holder = h;
        if (player != null) {
            player.setDisplay(h);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder h) {
        holder = null;
        if (player != null) {
            try {
                player.setDisplay(null);
            } catch (Exception e) {
                LogUtil.w(TAG, "setDisplay(null): " + e);
            }
        }
    }

    private boolean ready() {
        return player != null && state != PlayerConstant.PLAYER_STATE_IDLE
                && state != PlayerConstant.PLAYER_STATE_INITIALIZED
                && state != PlayerConstant.PLAYER_STATE_PREPARING
                && state != STATE_ERROR;
    }

    @Override
    public int getPlayerState() {
        return state;
    }

    @Override
    public boolean isPaused() {
        return state == PlayerConstant.PLAYER_STATE_PAUSED;
    }

    @Override
    public boolean isSeeking() {
        return seeking;
    }

    @Override
    public void prepare() throws IOException {
        state = PlayerConstant.PLAYER_STATE_PREPARING;
        player().prepare();
    }

    @Override
    public void prepareAsync() {
        state = PlayerConstant.PLAYER_STATE_PREPARING;
        player().prepareAsync();
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        state = PlayerConstant.PLAYER_STATE_IDLE;
    }

    @Override
    public void reset() {
        if (player != null) {
            player.reset();
        }
        state = PlayerConstant.PLAYER_STATE_IDLE;
    }

    @Override
    public int getPlayerType() {
        return PlayerConstant.PLAYER_TYPE_SYSTEM;
    }

    @Override
    public IPlayerListener getPlayerListener() {
        return listener;
    }

    @Override
    public void setPlayerListener(IPlayerListener playerListener) {
        listener = playerListener;
    }

    @Override
    public View getPlayerView() {
        return surfaceView;
    }

    @Override
    public int setPlayerState(int status) {
        state = status;
        return state;
    }

    @Override
    public boolean isPlaying() {
        return ready() && player.isPlaying();
    }

    @Override
    public void start() {
        if (ready()) {
            player.start();
            state = PlayerConstant.PLAYER_STATE_STARTED;
        }
    }

    @Override
    public void stop() {
        if (ready()) {
            player.stop();
            state = PlayerConstant.PLAYER_STATE_STOPPED;
        }
    }

    @Override
    public void pause() {
        if (ready()) {
            player.pause();
            state = PlayerConstant.PLAYER_STATE_PAUSED;
        }
    }

    @Override
    public int getDuration() {
        return ready() ? player.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return ready() ? player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (ready()) {
            seeking = true;
            player.seekTo(msec);
        }
    }

    @Override
    public boolean isCanPause() {
        return true;
    }

    @Override
    public boolean isCanSeekBack() {
        return true;
    }

    @Override
    public boolean isCanSeekForward() {
        return true;
    }

    @Override
    public void setDataSource(String url) throws IOException {
        player().setDataSource(url);
        state = PlayerConstant.PLAYER_STATE_INITIALIZED;
    }

    @Override
    public void setDataSource(String url, Map<String, String> headers) {
        try {
            player().setDataSource(context, Uri.parse(url), headers);
            state = PlayerConstant.PLAYER_STATE_INITIALIZED;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setDataSource(Uri uri, Map<String, String> headers) throws IOException {
        player().setDataSource(context, uri, headers);
        state = PlayerConstant.PLAYER_STATE_INITIALIZED;
    }

    @Override
    public void setDataSource(Uri uri) throws IOException {
        player().setDataSource(context, uri);
        state = PlayerConstant.PLAYER_STATE_INITIALIZED;
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        player().setDataSource(fd);
        state = PlayerConstant.PLAYER_STATE_INITIALIZED;
    }

    @Override
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        player().setDataSource(fd, offset, length);
        state = PlayerConstant.PLAYER_STATE_INITIALIZED;
    }

    @Override
    public int getVideoWidth() {
        return player == null ? 0 : player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player == null ? 0 : player.getVideoHeight();
    }

    @Override
    public boolean isCreated() {
        return player != null;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        player().setLooping(looping);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        holder = sh;
        player().setDisplay(sh);
    }

    @Override
    public void setSurface(Surface surface) {
        player().setSurface(surface);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        player().setAudioStreamType(streamtype);
    }

    @Override
    public void setAudioSessionId(int sessionId) {
        player().setAudioSessionId(sessionId);
    }

    @Override
    public int getAudioSessionId() {
        return player().getAudioSessionId();
    }

    @Override
    public void setWakeMode(int mode) {
        player().setWakeMode(context, mode);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player().setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public boolean enableTimedText() {
        return false;
    }

    @Override
    public boolean disableTimedText() {
        return false;
    }

    @Override
    public boolean enableTimedTextTrackIndex(int index) {
        return false;
    }

    @Override
    public boolean isM3U8Supported() {
        return true;
    }

    @Override
    public Bitmap getFrameAt(int msec) {
        return null;
    }

    @Override
    public boolean setMute(boolean mute) {
        muted = mute;
        float v = mute ? 0f : 1f;
        player().setVolume(v, v);
        return true;
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public int setVolume(int v) {
        volume = Math.max(getMinVolume(), Math.min(getMaxVolume(), v));
        float f = volume / (float) getMaxVolume();
        player().setVolume(f, f);
        return volume;
    }

    @Override
    public int getVolume() {
        return volume < 0 ? getMaxVolume() : volume;
    }

    @Override
    public int getMinVolume() {
        return 0;
    }

    @Override
    public int getMaxVolume() {
        return 100;
    }

    @Override
    public void attachAuxEffect(int effectId) {
        player().attachAuxEffect(effectId);
    }

    @Override
    public void setAuxEffectSendLevel(float level) {
        player().setAuxEffectSendLevel(level);
    }

    @Override
    public Parcel getParcelParameter(int key) {
        return null;
    }

    @Override
    public boolean setParameter(int key, int value) {
        return false;
    }

    @Override
    public int getIntParameter(int key) {
        return 0;
    }

    @Override
    public boolean setParameter(int key, Parcel value) {
        return false;
    }

    @Override
    public void getParameter(int key, Parcel reply) {
    }

    @Override
    public boolean setParameter(int key, String value) {
        return false;
    }

    @Override
    public String getStringParameter(int key) {
        return null;
    }

    @Override
    public void setAdListener(IAdListener adListener) {
    }

    @Override
    public int getAdState() {
        return 0;
    }

    @Override
    public void setSoftDecode(boolean soft) {
    }

    @Override
    public void setBufferThreshold(int startBufferSize, int endBufferSize) {
    }

    @Override
    public void setPlayerMode(int modeSet) {
    }

    @Override
    public void onPause() {
        pause();
    }

    @Override
    public void onResume() {
    }
}
