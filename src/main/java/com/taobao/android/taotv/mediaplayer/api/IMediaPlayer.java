package com.taobao.android.taotv.mediaplayer.api;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * Player contract returned by MediaPlayerFactory. It follows the Android data source, prepare and
 * start sequence, and adds state, ad, parameter and buffering hooks.
 */
public interface IMediaPlayer
{
	// player 状态
	public int getPlayerState();
	// 是否处于暂停状态
	public boolean isPaused();
	// 是否跳转中
	public boolean isSeeking();
	
	
	/**
	 * prepare blocks and reports failure through IOException. prepareAsync returns at once and
	 * declares no checked exception.
	 */
	public void prepare() throws java.io.IOException;
	public void prepareAsync();
	public void release();
	public void reset();
	
	public int getPlayerType();
	public IPlayerListener getPlayerListener();
	public void setPlayerListener(IPlayerListener playerListener);
	
	public View getPlayerView();
	
	
	public int setPlayerState(int status);
    
	public boolean isPlaying();
	public void start();
	public void stop();
	public void pause();
	public int getDuration();
	public int getCurrentPosition();
	/**
	 * seekTo takes milliseconds, the same unit as the msec argument of getFrameAt.
	 */
	public void seekTo(int msec);
	
	public boolean isCanPause();
	public boolean isCanSeekBack();
	public boolean isCanSeekForward();
	
	public void setDataSource(String url) throws IOException;
	/**
	 * Unlike the other setDataSource overloads, this one declares no IOException, so callers get
	 * no checked failure from it.
	 */
	public void setDataSource(String url, Map<String, String> headers);
	public void setDataSource(Uri uri, Map<String, String> headers) throws IOException;
	public void setDataSource(Uri uri) throws IOException;
    public void setDataSource(FileDescriptor fd) throws IOException;
    public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException;
    public int getVideoWidth();
    public int getVideoHeight();
    
    public boolean isCreated();
    
    /**
     * Returns the status of looping.
     *
     * @return true if the looping is enabled
     * @see #setLooping
     */
    public boolean isLooping();
    
    /**
     * Sets the player to be looping or non-looping.
     *
     * @param looping whether to loop or not
     */
    public void setLooping(boolean looping);

    /**
     * Sets SurfaceHolder to use as the display surface.
     *
     * @param sh the SurfaceHolder to use as the display surface.
     */
    public void setDisplay(SurfaceHolder sh);

    /**
     * Sets the {@link android.view.Surface} to be used as the sink for the video portion of
     * the media.
     *
     * @param surface The {@link android.view.Surface} to be used for the
     *                video portion of the media.
     */
    public void setSurface(Surface surface);
    
    /**
     * Sets the audio stream type for this media player. See {@link AudioManager}
     * for a list of stream types.
     *
     * @param streamtype the audio stream type
     */
    public void setAudioStreamType(int streamtype);
    
    public void setAudioSessionId(int sessionId);
    public int getAudioSessionId();
    
    public void setWakeMode(int mode);
    public void setScreenOnWhilePlaying(boolean screenOn);
    
	/**
	 * The timed text calls report success as a boolean. enableTimedTextTrackIndex picks a track by
	 * its index.
	 */
	public boolean enableTimedText();
	public boolean disableTimedText();
	public boolean enableTimedTextTrackIndex(int index);
	
	// 获取流m3u8播放支持
    public boolean isM3U8Supported();
	// 获取单帧图片 
	public Bitmap getFrameAt(int msec);
    
	public boolean setMute(boolean mute);
	public boolean isMuted();
	public int setVolume(int v);
	public int getVolume();
    public int getMinVolume();
    public int getMaxVolume();
    public void attachAuxEffect(int effectId);
    public void setAuxEffectSendLevel(float level);
    
    public Parcel getParcelParameter(int key);
    
    /**
     * Parameters are keyed by int, with overloads for int, Parcel and String values. getParameter
     * fills the caller's reply Parcel instead of returning one.
     */
    public boolean setParameter(int key, int value);
    public int getIntParameter(int key);
    public boolean setParameter(int key, Parcel value);
    /**
     * Gets the value of a parameter that was previously set via {@link #setParameter}
     * or any other parameter. See {@link #setParameter} for list of parameters.
     */
    public void getParameter(int key, Parcel reply);
    public boolean setParameter(int key, String value);
    public String getStringParameter(int key);

    // 动态广告
    public void setAdListener(IAdListener listener);
    public int getAdState();
    
    // 软硬解使用
	public void setSoftDecode(boolean soft);
	
	// 配置buffer线
	public void setBufferThreshold(int startBufferSize, int endBufferSize);
	
	// mode
	public void setPlayerMode(int modeSet);
	
	/**
	 * These are separate from pause() and start(), so host lifecycle events stay distinct from
	 * playback commands.
	 */
	public void onPause();
	
	public void onResume();
}
