/*
 * A single shared audio player plays a URL for one WebView page and reports playback events to a
 * JavaScript function on that page. start creates a MediaPlayer and hands it to an AudioLoader.
 * The MediaPlayer callbacks and the control methods then move an integer state (0 stopped, 2
 * prepared, 3 playing, 4 paused, 5 finished, -1 error). Events are posted as script calls to the
 * function named by setEventHandler. The WebView lifecycle hooks act only when given the
 * registered WebView, and pause and stop report listening time to UTStaManager.
 */
package com.taobao.tdvideo.manager;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import com.taobao.tdvideo.activity.TDvideoApplication;
import com.taobao.tdvideo.util.Util;
import com.taobao.tdvideo.util.UtilLog;

public class AudioPlayerManager implements 
	MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener{

	static AudioPlayerManager instance = null;
	
	MediaPlayer mediaPlayer;
	Handler handler;
	int seekPosition;
	int state;
	boolean ready;
	String eventHandler;
	WebView webView;
	long playStartTime;
	
	
	private String currentUrl;
	
	ProgressUpdater progressUpdater;
	
	private AudioPlayerManager(){
		state = 0;
		handler = new Handler();
		playStartTime = 0;
		progressUpdater = new ProgressUpdater(this);
	}
	
	/**
	 * Scripts are posted through the handler created on the constructing thread; with no WebView
	 * set they are dropped.
	 */
	final void sendScript(String script) {
		if(webView!=null){
			handler.post(new ScriptRunnable(this, script));
		}
	}
	
	public static AudioPlayerManager getAudioPlayerManager(){
		if(instance==null){
			instance = new AudioPlayerManager();
		}
		return instance;
	}
	
	public boolean isPlaying(){
		try {
			if(mediaPlayer != null && mediaPlayer.isPlaying()){
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) 
	{
		UtilLog.debugLog(getClass(),"onCompletion");
		// Finished state 5 is not handled by playOrPause, so a finished track cannot be restarted
		// that way.
		state = 5;
		sendScript("if(typeof "+eventHandler+"== 'function')"+eventHandler+"('onFinish')");
	}
	
	public void onDestroy(WebView webView){
		if(this.webView!=null && this.webView==webView){
			stop();
			this.webView = null;
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) 
	{
		UtilLog.debugLog(getClass(),"onError");
		String toastText = "该课程无法收听，听听其他课程吧！";
		// Chooses the toast text from the error code. Every path then shows the toast, stops the
		// player and returns true, so the completion callback does not follow.
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			toastText = "网络异常,请重新尝试!";
			UtilLog.debugLog(getClass(),"onError MediaPlayer.MEDIA_ERROR_SERVER_DIED");
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			switch (extra) {
			case -1004: // MediaPlayer.MEDIA_ERROR_IO
				toastText = "网络异常,请重新尝试!";
				UtilLog.debugLog(getClass(),"onError MediaPlayer.MEDIA_ERROR_IO");
				Util.tipToaskShort(TDvideoApplication.getApplication(), toastText);
				stop();
				return true;
			case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
				break;
			case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
				break;
			// For this extra code, devices below Honeycomb get a message asking for a newer
			// Android version, and other devices get the default text.
			case -2147483648:
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
					toastText = "您的手机无法收听这门课程，请使用Android 4.0以上的手机收听";
				}
				Util.tipToaskShort(TDvideoApplication.getApplication(), toastText);
				stop();
				return true;
			default:
				break;
			}
		default:
			break;
		}
		Util.tipToaskShort(TDvideoApplication.getApplication(), toastText);
		stop();
		return true;
	}
	
	public void onPause(WebView webView){
		if(this.webView!=null && this.webView==webView){
			UtilLog.debugLog(getClass(),"onPause");
			pause();
		}
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		state = 2;
		// Seeks to the position passed to start; a value of 0 or less plays from the beginning.
		if(seekPosition > 0){
			mp.seekTo(seekPosition);
		}
		UtilLog.debugLog(getClass(),"onPrepared: "+mp.getDuration());
		sendScript("if(typeof "+eventHandler+"== 'function')"+eventHandler+"('onReady'," + mp.getDuration() + ")");
	}

	public void onResume(WebView webView){
		if(this.webView!=null && this.webView==webView){
			UtilLog.debugLog(getClass(),"onResume");
			resume();
		}
	}
	
	public void pause(){
		try {
			sendScript("if(typeof "+eventHandler+"== 'function')"+eventHandler+"('onPause')");
			seekPosition = mediaPlayer.getCurrentPosition();
			// Reports the milliseconds since playStartTime as listening time, along with the
			// duration. E.g. resumed at 10,000 and paused at 25,000 reports "15000".
			UTStaManager.addAudioPlay(currentUrl, String.valueOf(System.currentTimeMillis() - playStartTime), ""+mediaPlayer.getDuration());
			mediaPlayer.pause();
			state = 4;
		} catch (Exception e) 
		{
			UtilLog.debugLog(getClass(),"pause()-error: "+e.getMessage());
			state = -1;
		}
	}
	public void playOrPause(){
		// Toggles only from paused, prepared or playing; stopped, finished and error states are
		// left as they are.
		if(state == 4){
			resume();
		}else if(state == 3 || state == 2){
			pause();
		}
	}
	
	public void resume(){
		try {
			// Starts only from the paused state; a call in any other state does nothing.
			if(state == 4){
				sendScript("if(typeof "+eventHandler+"== 'function')"+eventHandler+"('onPlay')");
				mediaPlayer.start();
				playStartTime = System.currentTimeMillis();
				state = 3;
			}
		} catch (Exception e) {
			UtilLog.debugLog(getClass(),"resume()-error: "+e.getMessage());
			state = -1;
		}
	}
	public void seekTo(int msec){
		try {
				// Any exception here, including when there is no player, sets the error state.
				mediaPlayer.seekTo(msec);
		} catch (Exception e) {
			UtilLog.debugLog(getClass(),"seekTo()-error: "+e.getMessage());
			state = -1;
		}
	}
	public void setEventHandler(String handler){
		this.eventHandler = handler;
	}
	public void setWebView(WebView webView){
		this.webView = webView;
	}
	public void start(String url, int msec) 
	{
		try {
			// Any current player is stopped and released first, so at most one MediaPlayer is
			// held.
			if(mediaPlayer!=null){
				stop();
			}
			currentUrl = url;
			seekPosition = msec;
			mediaPlayer = new MediaPlayer();
			// Setting up the data source is left to AudioLoader, which is started with this
			// manager and the url.
			AudioLoader loader = new AudioLoader(this, url);
			loader.start();
		} catch (Exception e) {
			UtilLog.debugLog(getClass(),"start()-error: "+e.getMessage());
			state = -1;
		}
	}
	public void stop(){
		try {
			// Usage is logged and the position is read before stop and release, because the player
			// can't be queried after release.
			UTStaManager.addAudioPlay(currentUrl, String.valueOf(System.currentTimeMillis() - playStartTime), ""+mediaPlayer.getDuration());
			handler.removeCallbacks(progressUpdater);
			seekPosition = mediaPlayer.getCurrentPosition();
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			state = 0;
		} catch (Exception e) {
			UtilLog.debugLog(getClass(),"stop()-error: "+e.getMessage());
			state = -1;
		} finally {
			// If anything above threw, the player is still released and dropped here.
			if(mediaPlayer != null){
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	
}
