/*
 * Callback hooks a reporter receives at each playback step: preparing, buffering, playing,
 * pausing, completion, errors, info and leaving without playback.
 */
package com.taobao.android.taotv.mediaplayer.api;

public interface IPlayerReporter
{	
	public void onPlay();
	public void onPause();
	public void onPrepare();
	public void onPrepared();
	public void onBuffering();
	public void onBufferStart();
	public void onBufferEnd();
	public void onCompletion();     // 播放播成, 会退
	public void onError(int what, int extra);
	public void onInfo(int what, int extra);
	public void onSendBack();       // 后退, 不播放
}
