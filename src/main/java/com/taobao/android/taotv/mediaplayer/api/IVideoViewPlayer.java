/*
 * Contract for a view-based video player that plays a URL path, exposes a cover layout, and tells
 * the main video apart from an ad through separate listeners and the isCurrentVideoPlayer and
 * isCurrentAdPlayer checks. Callers set a path, then start, pause, seek, stop, release or reset
 * it, and query position, duration, buffer percentage and video size.
 */
package com.taobao.android.taotv.mediaplayer.api;

import android.widget.RelativeLayout;

public interface IVideoViewPlayer
{
	public int getPlayerType();
	
	public IVideoViewListener getVideoViewListener();
	public void setVideoViewListener(IVideoViewListener videoViewListener);

	public IVideoViewAdListener getVideoViewAdListener();
	public void setVideoViewAdListener(IVideoViewAdListener videoViewAdListener);

	public RelativeLayout getCoverRootView();

	public void setVideoPath(String url);
	public void setVideoPath(String url, String extractData);
	
	public boolean isInPlaybackState();
	public boolean isPlaying();
	public boolean isCurrentVideoPlayer();
	public boolean isCurrentAdPlayer();
	
	public void start();
	public void stop();
	public void pause();
	public void release();
	public void reset();

	public int getBufferPercentage();
	public int getDuration();
	public int getCurrentPosition();
	/**
	 * Takes a target position in milliseconds; isCanSeekBack and isCanSeekForward report whether
	 * backward or forward seeks are allowed.
	 */
	public void seekTo(int milliSeconds);
    
    public int getVideoWidth();
    public int getVideoHeight();
    
    public boolean isCanPause();
    public boolean isCanSeekBack();
    public boolean isCanSeekForward();

    public void setPlayerMode(int mode);
    
	// 配置buffer线
	public void setBufferThreshold(int startBufferSize, int endBufferSize);
	
	public void onPause();
	public void onResume();
}
