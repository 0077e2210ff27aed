/*
 * Plays a live video stream full screen in landscape through TDVideoController and TDVideoView.
 * create takes the stream url and title either from the query parameters of a launching Uri, which
 * counts as a scanned code, or from intent extras, and then starts playback. No network, a null
 * intent or any exception shows a toast (except the null intent) and finishes. Lifecycle hooks are
 * forwarded to the controller, and a screen-bright wake lock is held between resume and pause.
 * Playback completion and errors leave through back, and destroy reports the url, its source and
 * the played amount to UTStaManager.
 */
package com.taobao.tdvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.URLUtil;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.customview.TDVideoController;
import com.taobao.tdvideo.customview.TDVideoController.TDMediaControlInterface;
import com.taobao.tdvideo.customview.TDVideoView;
import com.taobao.tdvideo.manager.UTStaManager;
import com.taobao.tdvideo.util.CheckNet;
import com.taobao.tdvideo.util.Util;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 视频直播播放
 */
@EActivity(R.layout.live_player_view)
public class LivePlayerActivity extends BaseActivity implements TDMediaControlInterface {
	// 显示视频的view
	@ViewById(R.id.videoView)
	private TDVideoView videoView;
	// 视频播放控制器
	@ViewById(R.id.videoController)
	private TDVideoController videoController;
	// cpu唤醒标示
	private PowerManager.WakeLock wakeLock;
	// 退出时的状态信息
	private String statusMessage;
	// 加载视频url
	private String url;
	// 是否是扫码视频
	private boolean isQrCode;
	// 标题
	private String title;
	/**
	 * Set only when the screen was opened through a Uri; back then also starts MainActivity if the
	 * splash screen has already run.
	 */
	private boolean fromUri;

	/**
	 * 界面跳转
	 */
	public void back() {
		// Keeps the first reason recorded, such as an error text from tDMediaError; a plain back
		// press fills it only when it is still empty.
		if (statusMessage == null) {
			statusMessage = "点击返回";
		}

		// If the splash screen has not been started yet, back launches it first; otherwise
		// MainActivity is opened only for Uri launches.
		if (!TDvideoApplication.getApplication().isStartedSplashActivity) {
			Intent intent = new Intent(this, SplashActivity.class);
			startActivity(intent);
		} else {
			if (fromUri) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}
		}
		finish();
	}

	@Override
	protected void create(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉信息栏
		try {
			if (CheckNet.netAvailable(this)) {
				Intent intent = getIntent();
				if (intent == null) {
					statusMessage = "intentIsNull";
					finish();
				} else {
					// 获取到url链接
					Uri uri = intent.getData();
					if (uri != null) {
						url = uri.getQueryParameter("url");
						title = uri.getQueryParameter("title");
						// The url is decoded once more with URLUtil.decode on top of the decoding
						// getQueryParameter already does. A Uri without a url parameter throws
						// here, and the catch below shows a toast and finishes.
						url = new String(URLUtil.decode(url.getBytes()));
						fromUri = true;
						isQrCode = true;
					} else {
						url = getIntent().getStringExtra("url");
						title = getIntent().getStringExtra("title");
						isQrCode = getIntent().getBooleanExtra("qrcode", false);
					}
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					videoController.init(this, videoView, true);
					// Passing the current pixel width and height with the landscape tag sizes the
					// controller to the whole display.
					videoController.layout(dm.widthPixels, dm.heightPixels, TDVideoController.ORIENTATION_LANDSCAPE_TAG);
					videoController.setTitle(title == null ? "正在直播" : title);// 标题为空的时候显示正在直播
					videoController.startPlay(url, 0);
				}
			} else {
				statusMessage = "当前无网络，请检查网络后重新连接!";
				Util.tipToask(getApplicationContext(), statusMessage);
				finish();
			}
		} catch (Exception e) {
			statusMessage = "播放出错,请重新尝试!";
			Util.tipToask(getApplicationContext(), statusMessage);
			finish();
		}
	}

	@Override
	public void destroy() {
		// Reports the stream url, whether it came from a scan or Uri, and the controller's played
		// value as a string.
		UTStaManager.addVideoLivePlay(url, isQrCode, String.valueOf(videoController.getPlayed()));
		videoController.onDestroy();
	}

	@Override
	protected boolean keyBack() {
		back();
		return true;
	}

	@Override
	protected boolean keyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// Volume keys are passed to the controller but not consumed, so the default volume
			// handling still runs.
			videoController.tDMediaVoiceSeekTo();
		}
		return super.keyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The controller gets the first chance at each touch and consumes it by returning true.
		if (videoController.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void pause() {
		videoController.onPause();
		try {
			// Release can throw, for example when the lock was never created; the exception is
			// ignored so pause still completes.
			wakeLock.release();
		} catch (Exception e) {
		}
	}

	@Override
	protected void resume() {
		videoController.onResume();
		try {
			// The lock is created once and acquired again on each resume, pairing with the release
			// in pause.
			if (wakeLock == null) {
				PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
				wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "com.taobao.tdvideo");
			}
			wakeLock.acquire();
		} catch (Exception e) {
		}
	}

	@Override
	protected void stop() {
		videoController.onStop();
	}

	@Override
	public void tDMediaCollect() {

	}

	@Override
	public void tDMediaDownload() {

	}

	@Override
	public void tDMediaError(String errorType, String errorText) {
		try {
			// The text is cut to its first 130 characters, so a 200-character message keeps 130 of
			// them after the prefix.
			errorText = "tDMediaError: " + ((errorText != null && errorText.length() > 130) ? errorText.substring(0, 130) : errorText);
			statusMessage = errorText;
			back();
		} catch (Exception e) {
			Util.tipToask(getApplicationContext(), "播放错误,请重新尝试!");
			statusMessage = "tDMediaError: " + e.getMessage();
			back();
		}
	}

	@Override
	public void tDMediaFullScreen() {

	}

	@Override
	public void tDMediaNormalScreen() {

	}

	@Override
	public void tDMediaPrepared(long length) {

	}

	@Override
	public void tDMediaStart() {

	}

	@Override
	public void tdMediaCompletion() {
		// Completion leaves the screen the same way as a back press, so statusMessage becomes
		// "点击返回" unless an error set it first.
		back();
	}

}
