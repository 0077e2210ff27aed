/*
 * Drives a video view from an overlay of playback controls. init binds the child views from the
 * inflated layout and registers this object as the video view's listener and as the seek-bar,
 * click and touch handler; it must run before any other method, since nearly every field is
 * assigned there. Playback starts through startPlay or reStart. Progress comes back through
 * setProgress, which on its first report after a start applies any saved position and tells the
 * host through TDMediaControlInterface that playback is ready. Completion and error callbacks stop
 * and release the player, then either restart from currentPosition within a retry budget of three
 * or report an error to the host. The bars are shown by animaIn and hidden by run, and most user
 * actions re-post this object with a 5000 ms delay so the bars hide five seconds after the last
 * interaction.
 */
package com.taobao.tdvideo.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taobao.android.taotv.mediaplayer.api.IVideoViewListener;
import com.taobao.android.taotv.mediaplayer.api.IVideoViewPlayer;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.activity.TDvideoApplication;
import com.taobao.tdvideo.util.CheckNet;
import com.taobao.tdvideo.util.DensityUtil;
import com.taobao.tdvideo.util.Util;
import com.taobao.tdvideo.util.UtilLog;

import java.util.Formatter;
import java.util.Locale;

/**
 * Implements Runnable so the controller itself can be posted to its own message queue as the
 * auto-hide task: removeCallbacks(this) cancels a pending hide and postDelayed(this, 5000)
 * schedules a new one.
 */
public class TDVideoController extends RelativeLayout implements Runnable, SeekBar.OnSeekBarChangeListener, OnClickListener, IVideoViewListener {
	/**
	 * Created in init with this controller. startPlay, reStart and onResume remove any queued run
	 * before posting it again, so repeated starts do not leave earlier posts waiting.
	 */
	ProgressUpdateRunnable progressRunnable;
	/**
	 * A second hide task, scheduled only when a seek-bar drag ends and cancelled when a drag
	 * starts.
	 */
	HideControlsRunnable hideRunnable;

	private GestureDetector gestureDetector;
	private TDMediaControlInterface controlInterface_;

	AudioManager audioManager;// 音量管理器
	private int savedVolume;// 保存的音量
	/**
	 * Set by onProgressChanged when the voice bar reaches 0 and by the mute button. The mute
	 * button uses it to decide between muting and restoring savedVolume.
	 */
	private boolean muted;// 静音true,非静音false

	/**
	 * Resolution of the playback seek bar. Progress p maps to duration * p / 1000 ms, so on a
	 * 600000 ms video each step is 600 ms.
	 */
	public static final int MAX_PRO = 1000;

	/**
	 * Static, so the last size passed to layout by any instance is shared by all instances.
	 */
	static int videoWidth = 0;
	static int videoHeight = 0;
	/**
	 * Compared with the mojo argument of layout, which stores it in orientation.
	 */
	public static int ORIENTATION_LANDSCAPE_TAG = 1;
	public static int ORIENTATION_PORTRAIT_TAG = 2;

	/**
	 * In animaIn and animaOut, the title bar and voice panel are only animated while this holds
	 * the landscape tag; the top bar is animated in either orientation.
	 */
	private int orientation = ORIENTATION_PORTRAIT_TAG;// 默认是竖屏

	/**
	 * 顶部控制条，包括播放/暂停按钮，当前时间，进度条跟总时间，全屏按钮。
	 */
	LinearLayout topBar;

	/**
	 * 当前时间，总时间显示
	 */
	TextView currentTimeText;
	private TextView durationText;

	/**
	 * 播放/暂停按钮
	 */
	private ImageView playButton;

	/**
	 * 全屏按钮
	 */
	private ImageView fullScreenButton;

	/**
	 * 进度条
	 */
	SeekBar seekBar;

	/**
	 * 标题栏，包括视频标题，缓存，收藏，锁屏按钮，仅支持全屏的时候出现。
	 */
	LinearLayout titleBar;

	/**
	 * 视频标题
	 */
	private TextView titleText;

	/**
	 * 支持缓存按钮
	 */
	private LinearLayout downloadButton;
	private TextView downloadText;
	private ImageView downloadIcon;

	/**
	 * 支持收藏功能按钮
	 */
	private LinearLayout collectButton;
	private ImageView collectIcon;
	private TextView collectText;

	/**
	 * 锁屏按钮
	 */
	private LinearLayout lockButton;
	private TextView lockText;
	private ImageView lockIcon;

	/**
	 * When true, init hides the seek bar, times, cover, preview and the title-bar buttons, and
	 * makes the controller interactive at once.
	 */
	boolean hideControls = false;// 控件显示或者隐藏
	/**
	 * Toggled by the lock button and cleared by the full-screen button. Inside this class it is
	 * only read through isLocked, so any effect of locking is left to callers.
	 */
	private boolean locked;// 控件的锁定状态

	/**
	 * 音量控制面板
	 */
	LinearLayout voicePanel;
	private VerticalSeekBar voiceSeekBar;// 音量控制
	private ImageView muteButton;// 静音

	/**
	 * Playback position in ms that reStart resumes from. It is recorded on pause, at the end of a
	 * seek-bar drag and in onStop, not read continuously from the player.
	 */
	long currentPosition;// 当前视频的播放进度，
	/**
	 * Set in init. getPlayed measures wall-clock time from it, so paused and buffering time is
	 * included.
	 */
	private long startTime;// 播放开始时间，用于统计时长
	private String videoPath;// 当前播放的视频地址

	private boolean fullScreen = false;// 默认是非全屏
	/**
	 * The first onResume only sets this flag. Later calls resume playback, so the resume that
	 * follows creation does not start the video by itself.
	 */
	private boolean started = false;
	/**
	 * Cleared by startPlay and reStart. The first setProgress with a positive total sets it after
	 * running the one-time "prepared" steps.
	 */
	private boolean durationReported = false;// 是否获取过视频总时长
	/**
	 * Written by startPlay and onStop. It is applied by setProgress only on the first progress
	 * report after a start.
	 */
	private long savedPosition;// 保存的进度条位置,

	/**
	 * Counts restarts after a premature completion. It is reset to 0 once a restarted video
	 * reports progress, and at 3 the next premature completion is reported as an error.
	 */
	private int retryCount;// 重播的次数！
	/**
	 * Counts restarts made by onError. Once it reaches 3, errors are reported to the host instead
	 * of retried.
	 */
	private int errorCount;// 播放的错误次数

	/**
	 * While false, setProgress ignores every update so the thumb is not moved under the user's
	 * finger. onStartTrackingTouch clears it.
	 */
	boolean allowProgressUpdate = true;// 控制进度条的滚动
	/**
	 * Gates gesture handling in onTouchEvent and the automatic hide or show of the bars in layout.
	 * It is set by init when hideControls is true, or by the first tap on the center play icon.
	 */
	private boolean interactive = false;// 控制控件是否允许隐藏

	/**
	 * Set through isOffline. It skips the network check in onCompletion and selects the offline
	 * wording of the error messages.
	 */
	private boolean offline;// 该视频是否是离线视频，要控制重播的问题

	TDVideoView videoView;
	private ImageView centerPlayIcon;// 中央播放图标

	/**
	 * 默认背景图片
	 */
	private TDNetWorkImageView coverImage;

	/**
	 * 转菊花
	 */
	private LinearLayout loadingPanel;

	/**
	 * 数字拖动预览，包括拖动图片，文字提示，数字时间
	 */
	RelativeLayout seekOverlay;
	private TextView seekHintText;
	private ImageView seekIcon;
	private TextView seekTimeText;

	/**
	 * Position in ms at which the seek preview was last refreshed. showSeekPreview measures the
	 * 10-second threshold and the direction from it.
	 */
	private long lastSeekTime;
	/**
	 * Backing buffer of formatter. formatTime empties it before each call so results do not
	 * accumulate.
	 */
	private StringBuilder formatBuilder;
	private Formatter formatter;

	/**
	 * Stores the context for resource and service lookups. The views are not bound until init is
	 * called.
	 */
	public TDVideoController(Context context) {
		super(context);
		this.context = context;
	}

	public TDVideoController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public TDVideoController(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public long getCurrentPosition() {
		return currentPosition;
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * Returns 0 before init has set startTime.
	 */
	public long getPlayed() {
		return startTime > 0 ? System.currentTimeMillis() - startTime : 0;
	}

	private Context context;

	/**
	 * Requires the controller layout to be inflated already, since every view is looked up by id
	 * here. It also registers this object as the video view's listener, so player callbacks arrive
	 * only after this call.
	 */
	public void init(TDMediaControlInterface controlInterface, TDVideoView videoView, boolean hideControls) {
		this.hideControls = hideControls;
		startTime = System.currentTimeMillis();
		this.controlInterface_ = controlInterface;
		this.videoView = videoView;
		this.videoView.setVideoViewListener(this);
		topBar = (LinearLayout) this.findViewById(R.id.media_controller_top_ctrl_bar);
		topBar.setOnClickListener(this);
		playButton = (ImageView) this.findViewById(R.id.media_controller_play_or_pause);
		playButton.setOnClickListener(this);
		currentTimeText = (TextView) this.findViewById(R.id.media_controller_current_durations);
		fullScreenButton = (ImageView) this.findViewById(R.id.media_controller_full_screen);
		fullScreenButton.setOnClickListener(this);
		durationText = (TextView) this.findViewById(R.id.media_controller_total_durations);
		seekBar = (SeekBar) this.findViewById(R.id.media_controller_seek_bar);
		seekBar.setOnSeekBarChangeListener(this);
		// Both bars report to this same listener, so onProgressChanged tells them apart by these
		// tags.
		seekBar.setTag("seekbar");
		seekBar.setMax(MAX_PRO);
		seekBar.setProgress(0);
		titleBar = (LinearLayout) this.findViewById(R.id.media_controller_title_bar);
		titleBar.setOnClickListener(this);
		titleText = (TextView) this.findViewById(R.id.media_controller_normal_title_view);
		collectButton = (LinearLayout) this.findViewById(R.id.media_controller_collect_view);
		collectIcon = (ImageView) this.findViewById(R.id.media_controller_collect_icon);
		collectButton.setOnClickListener(this);
		collectText = (TextView) this.findViewById(R.id.media_controller_collect_text);
		downloadButton = (LinearLayout) this.findViewById(R.id.media_controller_downloads_view);
		downloadText = (TextView) this.findViewById(R.id.media_controller_downloads_text);
		downloadIcon = (ImageView) this.findViewById(R.id.media_controller_downloads_icon);
		lockButton = (LinearLayout) this.findViewById(R.id.media_controller_full_screen_locked_view);
		lockButton.setOnClickListener(this);
		lockText = (TextView) this.findViewById(R.id.media_controller_full_screen_locked_text);
		lockIcon = (ImageView) this.findViewById(R.id.media_controller_full_screen_locked_icon);
		this.coverImage = (TDNetWorkImageView) this.findViewById(R.id.media_controller_default_image);
		// Below API 11 the download button is hidden and never gets a click listener.
		if (Build.VERSION.SDK_INT < 11) {
			downloadButton.setVisibility(View.GONE);
		}

		else {
			this.downloadButton.setOnClickListener(this);
		}

		voicePanel = (LinearLayout) this.findViewById(R.id.media_controller_voice_panel);
		voiceSeekBar = (VerticalSeekBar) this.findViewById(R.id.media_controller_voice_seek_bar);
		voiceSeekBar.setTag("voice_seekbar");
		voiceSeekBar.setOnSeekBarChangeListener(this);
		muteButton = (ImageView) this.findViewById(R.id.media_controller_voice_switch);
		muteButton.setOnClickListener(this);
		seekOverlay = (RelativeLayout) this.findViewById(R.id.media_controller_drag_overlay);
		seekHintText = (TextView) this.findViewById(R.id.media_controller_drag_hint_preview);
		seekIcon = (ImageView) this.findViewById(R.id.media_controller_drag_direction_preview);
		seekTimeText = (TextView) this.findViewById(R.id.media_controller_drag_time_preview);
		loadingPanel = (LinearLayout) this.findViewById(R.id.media_controller_loading_status_view);
		loadingPanel.setOnClickListener(this);
		formatBuilder = new StringBuilder();
		formatter = new Formatter(formatBuilder, Locale.getDefault());
		hideRunnable = new HideControlsRunnable(this);
		progressRunnable = new ProgressUpdateRunnable(this);

		// The gesture listener receives the music stream's maximum volume here. setVolumePercent
		// and the mute button later read that value back from it to convert percentages into
		// volume steps.
		volumeListener = new VolumeGestureListener(this);
		audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		gestureDetector = new GestureDetector(context, volumeListener);
		volumeListener.setMaxVolume(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		// Aligns the voice bar with the system volume before the user touches it.
		tDMediaVoiceSeekTo();
		centerPlayIcon = (ImageView) findViewById(R.id.media_controller_center_play_icon);
		centerPlayIcon.setOnClickListener(this);
		if (hideControls) {
			lockButton.setVisibility(View.GONE);
			collectButton.setVisibility(View.GONE);
			downloadButton.setVisibility(View.GONE);
			seekBar.setVisibility(View.GONE);
			currentTimeText.setVisibility(View.GONE);
			durationText.setVisibility(View.GONE);
			coverImage.setVisibility(View.GONE);
			seekOverlay.setVisibility(View.GONE);
			fullScreenButton.setVisibility(View.GONE);
			centerPlayIcon.setVisibility(View.GONE);
			interactive = true;
		}
	}

	/**
	 * 根据当前系统音量设置音量进度条的位置
	 */
	public void tDMediaVoiceSeekTo() {
		// Converts the stream volume to a 0 to 100 bar value with integer division: volume 7 of a
		// maximum of 15 gives 7 * 100 / 15 = 46. A negative reading is clamped to 0 first.
		int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = currentVolume < 0 ? 0 : currentVolume;
		if (voiceSeekBar != null) {
			voiceSeekBar.setProgress_(currentVolume * 100 / maxVolume);
		} 
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Freezes automatic progress updates and cancels both hide tasks, so the bars stay visible
		// and the thumb stays under the finger for the whole drag.
		allowProgressUpdate = false;
		removeCallbacks(this);
		removeCallbacks(hideRunnable);
		seekOverlay.setVisibility(View.VISIBLE);

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (this.controlInterface_ == null) {
			return;
		}
		// For the voice bar, the stream volume is written and the hide timer restarted only when
		// the bar reports a user change. The muted flag and icon follow any change.
		if (seekBar.getTag().equals("voice_seekbar")) {
			VerticalSeekBar voiceSeekBar_ = (VerticalSeekBar) seekBar;
			if (voiceSeekBar_.isFormUser()) {
				setVolumePercent(progress);
				removeCallbacks(this);
				postDelayed(this, 5000);
			}
			if (progress <= 0) {
				muted = true;
				muteButton.setBackgroundResource(R.drawable.tl_sv_vedio_voice_mute);
			} else {
				// The icon is swapped back only when leaving the muted state, not on every
				// non-zero change.
				if (muted) {
					muteButton.setBackgroundResource(R.drawable.tl_sv_vedio_voice);
				}
				muted = false;
			}
		} else {
			if (seekBar.getTag().equals("seekbar")) {
				// Ignores changes made by setProgress. Only user drags update the time text and
				// the preview.
				if (!fromUser) {
					return;
				}
				long duration = videoView.getDuration();

				// Computed in long arithmetic: a duration of 600000 ms at progress 250 gives
				// 150000 ms, shown as "02:30".
				long newPosition = duration * seekBar.getProgress() / MAX_PRO;

				currentTimeText.setText(formatTime(newPosition));
				showSeekPreview(duration, newPosition);
			}
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {
		// Takes the final position from the playback bar field, seeks there and stores it in
		// currentPosition. For example, a duration of 600000 at progress 250 gives 150000 ms. It
		// then schedules both hide tasks for five seconds later and hides the preview.
		int duration = videoView.getDuration();

		currentPosition = (int) (duration * ((float) seekBar.getProgress() / (float) MAX_PRO));

		videoView.seekTo((int) currentPosition);
		postDelayed(this, 5000);
		postDelayed(hideRunnable, 5000);
		seekOverlay.setVisibility(View.GONE);

	}

	/**
	 * 点击 播放 暂停
	 */
	public void tDMediaStartOrPause() {
		// Toggles on the video view's own playing state. Pausing records currentPosition first so
		// a later restart resumes there. Either way the hide timer is re-armed, and any exception
		// is reported to the host with the log tag SOP.
		try {

			if (videoView != null) {
				if (videoView.isPlaying()) {

					playButton.setBackgroundResource(R.drawable.testaudiobutton2);
					centerPlayIcon.setVisibility(View.VISIBLE);// 暂停的时候显示
					currentPosition = videoView.getCurrentPosition();
					videoView.pause();

				} else {

					playButton.setBackgroundResource(R.drawable.testaudiobutton);
					centerPlayIcon.setVisibility(View.GONE);
					videoView.onResume();
					videoView.start();
				}
			}
			removeCallbacks(this);
			postDelayed(this, 5000);
		} catch (Exception e) {
			if (controlInterface_ != null) {
				controlInterface_.tDMediaError("播放错误,请重新尝试!", "SOP-" + e.getMessage());
			}
		}

	}

	/**
	 * 全屏或小窗口切换
	 */
	public void tDMediaFullScreenOrNot() {
		// Flips only the local flag and asks the host to switch modes. The resizing itself happens
		// when the host calls layout.
		if (!fullScreen) {
			fullScreen = true;
			if (controlInterface_ != null) {
				controlInterface_.tDMediaFullScreen();
			}

		} else {
			fullScreen = false;
			if (controlInterface_ != null) {
				controlInterface_.tDMediaNormalScreen();
			}
		}
	}

	@Override
	public void run() {
		this.animaOut();
	}

	public void showProgress() {
		this.loadingPanel.setVisibility(View.VISIBLE);
	}

	public void hideProgress() {
		this.loadingPanel.setVisibility(View.GONE);
	}

	/**
	 * Refreshes the drag preview at most once per 10 seconds of movement. Any exception is
	 * swallowed, so a preview failure never interrupts the drag.
	 */
	final void showSeekPreview(long total, long seekTo) {
		try {
			// 与上次预览位置相差超过10秒才更新预览
			long diff = Math.abs(seekTo - lastSeekTime);
			if (diff > 10000) {
				// The direction comes from the sign of the move. From 60000 to 75000 the
				// difference is 15000, so "fast forward" is shown and lastSeekTime becomes 75000.
				// A later move to 68000 differs by 7000 and leaves the preview unchanged.
				boolean forward = (seekTo - lastSeekTime) > 0;
				lastSeekTime = seekTo;

				this.seekOverlay.setVisibility(View.VISIBLE);
				if (forward) {
					this.seekHintText.setText("快进");
					this.seekIcon.setBackgroundResource(R.drawable.tl_sv_btn_vedio_progresseek_fast);
				} else {
					this.seekHintText.setText("快退");
					this.seekIcon.setBackgroundResource(R.drawable.tl_sv_btn_vedio_progresseek_fast_revert);
				}
				// Renders the target time in the default color and the total in orange through
				// Html.fromHtml.
				seekTimeText.setText(Html.fromHtml(formatTime(seekTo) + "/<font color='#fd8818'>" + formatTime(total) + "</font>"));

			}
		} catch (Exception exp) {
		}
	}

	/**
	 * Maps player time to the bar: 90000 ms of 600000 ms gives 1000 * 90000 / 600000 = 150.
	 * Updates are skipped during a drag or when the total is not positive.
	 */
	public void setProgress(long currentTime, long totalTime, int percent) {
		if (allowProgressUpdate) {
			if (seekBar != null && totalTime > 0) {
				long pos = MAX_PRO * currentTime / totalTime;
				seekBar.setProgress((int) pos);
				// Runs once per start. It seeks to the saved position, reports the total to the
				// host, resets retryCount, hides the loading panel and posts a
				// DelayedStartRunnable one second later.
				if (!durationReported && controlInterface_ != null) {

					if (this.savedPosition > 0) {
						videoView.seekTo((int) savedPosition);
					}

					controlInterface_.tDMediaPrepared(totalTime);
					this.durationReported = true;
					this.retryCount = 0;
					this.hideProgress();
					this.postDelayed(new DelayedStartRunnable(this), 1000);
				}
				if (durationText != null) {
					durationText.setText(formatTime(totalTime));
				}

				if (currentTimeText != null) {
					currentTimeText.setText(formatTime(currentTime));
				}

			}

		}

	}

	/**
	 * Splits milliseconds into fields: 3725000 ms gives 3725 s, which is "1:02:05". 75000 ms gives
	 * "01:15". Hours are not wrapped, so 100 hours shows as "100:00:00".
	 */
	private String formatTime(long n) {
		int sec = (int) (n / 1000);
		int s = sec % 60;
		int m = (sec / 60) % 60;
		int h = sec / 3600;

		formatBuilder.setLength(0);
		return h > 0 ? formatter.format("%d:%02d:%02d", h, m, s).toString() : formatter.format("%02d:%02d", m, s).toString();
	}

	private VolumeGestureListener volumeListener;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Non-interactive controllers use the default handling. Otherwise the gesture detector may
		// consume the event, and on ACTION_UP the volume gesture is ended.
		if (!interactive) {
			return super.onTouchEvent(event);
		} else if (this.gestureDetector.onTouchEvent(event)) {
			return true;
		} else {
			int action = event.getAction();
			switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					volumeListener.endGesture();
					break;
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Converts a 0 to 100 percentage to volume steps with integer division, then clamps to the
	 * range 0 to max. For example, 46 percent of 15 steps is 690 / 100 = 6.
	 */
	private void setVolumePercent(int percent) {

		int maxSize = volumeListener.getMaxVolume();
		int n = (percent * maxSize) / 100;
		if (n > maxSize) {
			n = maxSize;
		}
		if (n < 0) {
			n = 0;
		}

		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, n, 1 << 4);
	}

	/**
	 * 播放完毕回调
	 */
	@Override
	public void onCompletion(IVideoViewPlayer mp) {
		UtilLog.debugLog(getClass(), "IVideoViewPlayer onCompletion");
		try {
			// The duration is read before the player is stopped and released. Failures in stop and
			// release are ignored so the decision below still runs.
			long duration = videoView.getDuration();
			try {
				videoView.stop();
				videoView.release();
			} catch (Exception e) {
			}
			// Playback counts as finished only when the last recorded position is within 5 seconds
			// of the end. For example, with a duration of 600000 ms, a recorded 596000 qualifies
			// and 500000 does not.
			if (currentPosition >= duration - 5000) {
				Util.tipToaskShort(context, "播放完毕!");
				if (controlInterface_ != null) {
					controlInterface_.tdMediaCompletion();
				}

			} else if ((!CheckNet.netAvailable(TDvideoApplication.getApplication()) && !offline) || this.retryCount >= 3) {
				if (controlInterface_ != null) {
					if (offline) {
						controlInterface_.tDMediaError("播放错误,请重新尝试!", "ONC-播放错误,请重新尝试!");
					} else {
						controlInterface_.tDMediaError("网络异常,请检查您的网络再重新尝试!", "ONC-网络异常,请检查您的网络再重新尝试!");
					}
				}

			} else {
				this.retryCount++;
				reStart();
			}
		} catch (Exception e) {
			if (controlInterface_ != null) {
				controlInterface_.tDMediaError("播放错误,请重新尝试!", "ONC-" + e.getMessage());
			}

		}
	}

	@Override
	public void onCreateView(IVideoViewPlayer view, RelativeLayout rootView) {
		UtilLog.debugLog(getClass(), "IVideoViewPlayer onCreateView： " + videoView.getWidth() + "-" + videoView.getHeight());

	}

	/**
	 * 播放异常,都会走到这个回调！
	 */
	@Override
	public boolean onError(IVideoViewPlayer mp, int what, int extra) {
		// Maps the player's what and extra codes to a user message. Every case stops and releases
		// the player, then restarts from currentPosition while errorCount is below 3. Any
		// exception here is reported with the log tag OE.
		try {
			UtilLog.debugLog(getClass(), "onError " + what);
			String errorText = "";
			boolean commonError = true;
			switch (what) {
				case MediaPlayer.MEDIA_ERROR_SERVER_DIED: {
					if (offline) {
						errorText = "播放异常,请重新尝试!";
					} else {
						errorText = "网络异常,请重新尝试!";
					}
					UtilLog.debugLog(getClass(), "onError MediaPlayer.MEDIA_ERROR_SERVER_DIED");
				}
				break;

				// These codes get the same messages as a dead media server.
				case 303:
				case 300: {
					if (offline) {
						errorText = "播放异常,请重新尝试!";
					} else {
						errorText = "网络异常,请重新尝试!";
					}
				}
				break;

				case MediaPlayer.MEDIA_ERROR_UNKNOWN: {
					switch (extra) {
						case MediaPlayer.MEDIA_ERROR_IO:
							UtilLog.debugLog(getClass(), "onError MediaPlayer.MEDIA_ERROR_IO");
							errorText = offline ? "离线数据出错,请重新尝试或者删除离线课程!" : "播放异常,请重新尝试!";
							break;
						case MediaPlayer.MEDIA_ERROR_SYSTEM:
							// This is the only case that sets commonError to false, so on devices
							// below API 11 a system error is reported at once without retrying.
							if (Build.VERSION.SDK_INT < 11) {
								errorText = "您的手机无法观看这门课程，请使用Android 4.0以上的手机观看";
								commonError = false;
							} else {
								errorText = "该课程无法观看，看看其他课程吧！";
								commonError = true;
							}
							break;
						default:
							errorText = "该课程无法观看，看看其他课程吧！";
							break;
					}

				}
				break;
				default:
					errorText = "该课程无法观看，看看其他课程吧！";
					commonError = true;
					break;
			}
			try {
				videoView.stop();
				videoView.release();
			} catch (Exception e) {
			}
			if (commonError && this.errorCount < 3) {
				this.errorCount++;
				reStart();

			} else {
				if (controlInterface_ != null) {
					controlInterface_.tDMediaError(errorText, "OE-" + errorText + " what: " + what);
				}

			}

		} catch (Exception e) {
			if (controlInterface_ != null) {
				controlInterface_.tDMediaError("播放错误,请重新尝试!", "OE-" + e.getMessage());
			}

		}

		// Returns true on every path, including after a restart.
		return true;
	}

	public void setTitle(String title) {
		this.titleText.setText(title);

	}

	public void setTdMediaControlInterface(TDMediaControlInterface controlInterface) {
		this.controlInterface_ = controlInterface;
	}

	@Override
	public boolean onInfo(IVideoViewPlayer mp, int percent, int extra) {
		UtilLog.debugLog(getClass(), "IVideoViewPlayer onInfo: " + percent + "-" + extra);
		if (percent == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			showProgress();
		} else if (percent == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			hideProgress();
		}
		return false;
	}

	@Override
	public void onBufferingUpdate(IVideoViewPlayer mp, int percent) {
	}

	@Override
	public void onPrepared(IVideoViewPlayer mp) {

		UtilLog.debugLog(getClass(), "IVideoViewPlayer onPrepared");
		controlInterface_.tDMediaPrepared(videoView.getDuration());
		this.coverImage.hideImg();
	}

	/**
	 * Stores the size in the shared static fields and resizes the video view and this view. This
	 * view's layout params must be FrameLayout params for the cast to succeed. mojo selects the
	 * portrait or landscape sizing.
	 */
	public void layout(int width, int height, int mojo) {
		videoHeight = height;
		videoWidth = width;
		videoView.setDimensions(width, height);
		FrameLayout.LayoutParams rl = (FrameLayout.LayoutParams) this.getLayoutParams();
		rl.width = width;
		rl.height = height;
		this.setLayoutParams(rl);
		orientation = mojo;

		// 适配屏幕，更改底部时间进度条的高度。
		if (mojo == ORIENTATION_PORTRAIT_TAG) {
			LinearLayout.LayoutParams layoutParams_ = null;
			RelativeLayout.LayoutParams liLayoutParams = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
			liLayoutParams.height = DensityUtil.dip2px(40, context);
			topBar.setLayoutParams(liLayoutParams);

			layoutParams_ = (LinearLayout.LayoutParams) playButton.getLayoutParams();
			layoutParams_.height = DensityUtil.dip2px(25, context);
			layoutParams_.width = DensityUtil.dip2px(25, context);
			playButton.setLayoutParams(layoutParams_);

			layoutParams_ = (LinearLayout.LayoutParams) fullScreenButton.getLayoutParams();
			layoutParams_.height = DensityUtil.dip2px(25, context);
			layoutParams_.width = DensityUtil.dip2px(25, context);
			fullScreenButton.setLayoutParams(layoutParams_);
			fullScreenButton.setBackgroundResource(R.drawable.tl_tsv_bottom_ctrl_bar_ampliate_btn_expand_normal);

			// 竖屏的时候，没有title和volume的控制
			titleBar.setVisibility(View.GONE);
			voicePanel.setVisibility(View.GONE);
			setFullScreenSizes(false);

			// 隐藏掉控制条
			if (interactive) {
				this.animaOut();
			}

		} else {
			// Landscape uses a 50 dp bar and wrap-content buttons, uses the large drag preview
			// and, when interactive, shows the bars, which starts the auto-hide timer.
			LinearLayout.LayoutParams layoutParams_ = null;
			RelativeLayout.LayoutParams liLayoutParams = (RelativeLayout.LayoutParams) topBar.getLayoutParams();
			liLayoutParams.height = DensityUtil.dip2px(50, context);
			topBar.setLayoutParams(liLayoutParams);

			layoutParams_ = (LinearLayout.LayoutParams) playButton.getLayoutParams();
			layoutParams_.height = LayoutParams.WRAP_CONTENT;
			layoutParams_.width = LayoutParams.WRAP_CONTENT;
			playButton.setLayoutParams(layoutParams_);

			layoutParams_ = (LinearLayout.LayoutParams) fullScreenButton.getLayoutParams();
			layoutParams_.height = LayoutParams.WRAP_CONTENT;
			layoutParams_.width = LayoutParams.WRAP_CONTENT;
			fullScreenButton.setLayoutParams(layoutParams_);
			fullScreenButton.setBackgroundResource(R.drawable.tl_sv_btn_vedio_amplify);
			setFullScreenSizes(true);

			if (interactive) {
				this.animaIn();
			}

		}

	}

	/**
	 * 全屏状态下，拖动视频显示的预览
	 * 
	 * @param isFullScreen
	 */
	private void setFullScreenSizes(boolean isFullScreen) {
		// The full-screen preview is 160 dp with an 80 dp icon and 50 dp text rows. The normal
		// preview is 100 dp with a 50 dp icon and 35 dp text rows.
		if (isFullScreen) {
			RelativeLayout.LayoutParams liLayoutParams = (RelativeLayout.LayoutParams) this.seekOverlay.getLayoutParams();
			liLayoutParams.height = DensityUtil.dip2px(160, context);
			liLayoutParams.width = DensityUtil.dip2px(160, context);
			this.seekOverlay.setLayoutParams(liLayoutParams);

			liLayoutParams = (RelativeLayout.LayoutParams) this.seekHintText.getLayoutParams();
			liLayoutParams.height = DensityUtil.dip2px(50, context);
			this.seekHintText.setLayoutParams(liLayoutParams);
			this.seekHintText.setTextSize(20);

			liLayoutParams = (RelativeLayout.LayoutParams) this.seekIcon.getLayoutParams();
			liLayoutParams.height = DensityUtil.dip2px(80, context);
			liLayoutParams.width = DensityUtil.dip2px(80, context);
			this.seekIcon.setLayoutParams(liLayoutParams);

			liLayoutParams = (RelativeLayout.LayoutParams) this.seekTimeText.getLayoutParams();
			liLayoutParams.height = DensityUtil.dip2px(50, context);
			this.seekTimeText.setLayoutParams(liLayoutParams);
			this.seekTimeText.setTextSize(16);

		}

		else {
			RelativeLayout.LayoutParams liLayoutParams = (RelativeLayout.LayoutParams) this.seekOverlay.getLayoutParams();
			liLayoutParams.height = DensityUtil.dip2px(100, context);
			liLayoutParams.width = DensityUtil.dip2px(100, context);
			this.seekOverlay.setLayoutParams(liLayoutParams);

			this.seekHintText.setTextSize(16);

			liLayoutParams = (RelativeLayout.LayoutParams) this.seekHintText.getLayoutParams();
			liLayoutParams.height = DensityUtil.dip2px(35, context);
			this.seekHintText.setLayoutParams(liLayoutParams);

			liLayoutParams = (RelativeLayout.LayoutParams) this.seekIcon.getLayoutParams();
			liLayoutParams.height = DensityUtil.dip2px(50, context);
			liLayoutParams.width = DensityUtil.dip2px(50, context);
			this.seekIcon.setLayoutParams(liLayoutParams);

			liLayoutParams = (RelativeLayout.LayoutParams) this.seekTimeText.getLayoutParams();
			liLayoutParams.height = DensityUtil.dip2px(35, context);
			this.seekTimeText.setLayoutParams(liLayoutParams);
			seekTimeText.setTextSize(12);

		}
	}

	/**
	 * Shows the favorite state with the pressed icon and orange text, or the normal icon and white
	 * text.
	 */
	public void setCollect(boolean collected) {
		if (collected) {
			this.collectIcon.setBackgroundResource(R.drawable.tl_sv_vedio_control_btn_favorite_pre);
			this.collectText.setTextColor(Color.parseColor("#fc7308"));
		} else {
			this.collectIcon.setBackgroundResource(R.drawable.tl_sv_vedio_control_btn_favorite_normal);
			this.collectText.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	/**
	 * Only the label and, in the false branch, the white text color depend on the argument.
	 */
	public void setDownload(boolean collected) {
		if (collected) {
			this.downloadIcon.setBackgroundResource(R.drawable.tl_sv_vedio_control_btn_downloaded_pre);
			this.downloadText.setText("已下载");
		} else {
			this.downloadIcon.setBackgroundResource(R.drawable.tl_sv_vedio_control_btn_downloaded_pre);
			this.downloadText.setText("下载");
			this.downloadText.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	/**
	 * Remembers the URL for reStart and stores the start offset in savedPosition. It seeks before
	 * starting and clears durationReported so the next progress report runs the prepared steps. It
	 * restarts the progress task and shows the loading panel until that first report.
	 */
	public void startPlay(String url, int startTime) {
		try {
			this.videoPath = url;
			videoView.setVideoPath(this.videoPath);
			savedPosition = startTime;
			if (startTime > 0) {
				videoView.seekTo(startTime);
			}
			videoView.start();
			videoView.requestFocus();
			durationReported = false;
			removeCallbacks(progressRunnable);
			post(progressRunnable);
			showProgress();
		} catch (Exception e) {
			UtilLog.log(getClass(), "startPlay-error: " + e.getMessage());
			if (controlInterface_ != null) {
				controlInterface_.tDMediaError("播放错误,请重新尝试!", "SP-" + e.getMessage());
			}

		}
	}

	/**
	 * Rebuilds playback from the stored path and currentPosition. A failure in reset is ignored so
	 * the player is still reloaded, and a failure after that is reported with the log tag RS.
	 */
	public void reStart() {
		try {
			videoView.reset();
		} catch (Exception e) {
		}
		try {
			centerPlayIcon.setVisibility(View.GONE);
			videoView.setVideoPath(this.videoPath);
			videoView.seekTo((int) this.currentPosition);
			videoView.start();
			videoView.requestFocus();
			durationReported = false;
			this.showProgress();
			removeCallbacks(progressRunnable);
			post(progressRunnable);
		} catch (Exception e) {
			UtilLog.debugLog(getClass(), "reStart-error:" + e.getMessage());
			if (controlInterface_ != null) {
				controlInterface_.tDMediaError("播放错误,请重新尝试!", "RS-" + e.getMessage());
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.media_controller_play_or_pause: {
				tDMediaStartOrPause();
				break;
			}
			case R.id.media_controller_full_screen: {
				// Switching screen mode always clears the lock and resets its icon and label.
				this.locked = false;
				this.lockIcon.setBackgroundResource(R.drawable.tl_sv_video_unlocked_screen_icon);
				this.lockText.setText("锁屏");
				tDMediaFullScreenOrNot();
				break;
			}
			case R.id.media_controller_full_screen_locked_view: {
				if (locked) {
					this.lockIcon.setBackgroundResource(R.drawable.tl_sv_video_unlocked_screen_icon);
					this.lockText.setText("锁屏");
					this.locked = false;
				} else {
					this.lockIcon.setBackgroundResource(R.drawable.tl_sv_video_locked_screen_icon);
					this.lockText.setText("已锁");
					this.locked = true;
				}
				break;
			}
			case R.id.media_controller_center_play_icon: {
				// The first tap on a non-interactive controller only enables interaction and asks
				// the host to start. Later taps toggle play and pause.
				if (!interactive) {// 是否是交互的
					this.interactive = true;
					centerPlayIcon.setVisibility(View.GONE);
					if (controlInterface_ != null) {
						controlInterface_.tDMediaStart();
					}
				} else {
					tDMediaStartOrPause();
				}

				break;
			}
			case R.id.media_controller_collect_view: {
				// The collect and download buttons both re-arm the hide timer before notifying the
				// host.
				removeCallbacks(this);
				postDelayed(this, 5000);
				if (controlInterface_ != null) {
					controlInterface_.tDMediaCollect();
				}
				break;
			}
			case R.id.media_controller_downloads_view: {
				removeCallbacks(this);
				postDelayed(this, 5000);
				if (controlInterface_ != null) {
					controlInterface_.tDMediaDownload();
				}
			}
				break;
			case R.id.media_controller_voice_switch: {
				if (controlInterface_ != null) {
					removeCallbacks(this);
					postDelayed(this, 5000);
					// savedVolume is a 0..100 bar value. Unmuting restores it with a floor of one
					// volume step.
					// Nothing happens at all until a control interface is set.
					if (muted) {
						muted = false;
						if (savedVolume * volumeListener.getMaxVolume() / 100 <= 0) {
							// Rounds 100 / max up so that the restored value maps to at least one
							// step. With a maximum of 15, (100 + 14) / 15 = 7, and 7 * 15 / 100 =
							// 1 step.
							savedVolume = (100 + volumeListener.getMaxVolume() - 1) / volumeListener.getMaxVolume();
						}
						setVolumePercent(savedVolume);
						muteButton.setBackgroundResource(R.drawable.tl_sv_vedio_voice);
						voiceSeekBar.setProgress_(savedVolume);
					} else {
						muted = true;
						// The bar value is saved before it is zeroed, so unmuting can restore it.
						savedVolume = voiceSeekBar.getProgress();

						setVolumePercent(0);
						muteButton.setBackgroundResource(R.drawable.tl_sv_vedio_voice_mute);
						voiceSeekBar.setProgress_(0);
					}

				}
				break;
			}
		}

	}

	/**
	 * Clears any running animation on the three views first. The title bar and voice panel only
	 * enter in landscape, and the top bar enters in either orientation. The hide timer is then
	 * re-armed for five seconds.
	 */
	public void animaIn() {
		titleBar.clearAnimation();
		topBar.clearAnimation();
		voicePanel.clearAnimation();
		if (titleBar.getVisibility() == View.GONE && orientation == ORIENTATION_LANDSCAPE_TAG) {
			titleBar.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.tl_sv_tsv_title_bar_enter);
			titleBar.startAnimation(anim);

		}
		if (voicePanel.getVisibility() == View.GONE && orientation == ORIENTATION_LANDSCAPE_TAG) {
			voicePanel.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.tl_sv_tsv_top_bar_voice_control_lout_enter);
			voicePanel.startAnimation(anim);

		}

		if (topBar.getVisibility() == View.GONE) {
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.tl_sv_bottom_ctrl_bar_enter);
			topBar.setVisibility(View.VISIBLE);
			topBar.startAnimation(anim);
		}
		removeCallbacks(this);
		this.postDelayed(this, 5000);
	}

	public void animaOut() {
		// Cancels any pending hide, because this call already performs it.
		removeCallbacks(this);
		titleBar.clearAnimation();
		topBar.clearAnimation();
		voicePanel.clearAnimation();

		if (titleBar.getVisibility() == View.VISIBLE && orientation == ORIENTATION_LANDSCAPE_TAG) {
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.tl_sv_tsv_title_bar_exit);
			// Each exit animation gets a listener built with this controller. The view's
			// visibility is not changed here.
			anim.setAnimationListener(new TitleBarHideListener(this));
			titleBar.startAnimation(anim);

		}
		if (voicePanel.getVisibility() == View.VISIBLE && orientation == ORIENTATION_LANDSCAPE_TAG) {
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.tl_sv_tsv_top_bar_voice_control_lout_exit);
			anim.setAnimationListener(new VoicePanelHideListener(this));
			voicePanel.startAnimation(anim);

		}

		if (topBar.getVisibility() == View.VISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.tl_sv_bottom_ctrl_bar_exit);
			anim.setAnimationListener(new TopBarHideListener(this));
			topBar.startAnimation(anim);

		}

	}

	/**
	 * Stops progress updates, records and pauses the position when the player can pause, and hides
	 * the bars. savedPosition is only applied by setProgress after the next startPlay or reStart.
	 */
	public void onStop() {
		try {
			removeCallbacks(progressRunnable);

			if (videoView != null && videoView.isCanPause()) {
				UtilLog.debugLog(getClass(), "onStop-video.isCanPause()");
				currentPosition = videoView.getCurrentPosition();
				videoView.pause();
			}
			titleBar.setVisibility(View.GONE);
			topBar.setVisibility(View.GONE);
			savedPosition = this.currentPosition;
		} catch (Exception e) {
			UtilLog.debugLog(getClass(), "onStop-error:" + e.getMessage());
		}
	}

	public void onResume() {
		try {
			// The first call only marks the controller as started. Later calls restart the
			// progress task and resume playback. If resuming throws, playback is rebuilt through
			// reStart.
			if (started) {
				centerPlayIcon.setVisibility(View.GONE);
				removeCallbacks(progressRunnable);
				post(progressRunnable);
				videoView.onResume();
				videoView.start();
			} else {
				started = true;
			}
		} catch (Exception e) {
			UtilLog.debugLog(getClass(), "onResume-error:" + e.getMessage());
			reStart();
		}

	}

	/**
	 * Stops and releases the player. Errors are only logged.
	 */
	public void onDestroy() {
		try {
			videoView.stop();
			videoView.release();
		} catch (Exception e) {
			UtilLog.debugLog(getClass(), "onDestroy-error:" + e.getMessage());
		}
	}

	public void onPause() {

	}

	public void setDefaultImg(String coverUrl) {
		this.coverImage.setBackGroudByUrl(coverUrl);
	}

	public void isOffline(boolean offline) {
		this.offline = offline;

	}

	@Override
	public void onSeekComplete(IVideoViewPlayer mp) {
		UtilLog.debugLog(getClass(), " IVideoViewPlayer onSeekComplete");
	}

	@Override
	public void onTimedText(IVideoViewPlayer mp, String text, Rect bounds) {
		UtilLog.debugLog(getClass(), "IVideoViewPlayer onTimedText: " + text + "-" + bounds);

	}

	@Override
	public void onVideoSizeChanged(IVideoViewPlayer mp, int width, int height) {
		UtilLog.debugLog(getClass(), "IVideoViewPlayer onVideoSizeChanged: " + width + "-" + height);

	}

	@Override
	public void onVideoViewSizeChanged(IVideoViewPlayer mp, int width, int height) {
		UtilLog.debugLog(getClass(), "IVideoViewPlayer onVideoViewSizeChanged: " + width + "-" + height);

	}

	/**
	 * Host callbacks. tDMediaError receives a user-facing message and a log string whose prefix
	 * (SOP, ONC, OE, SP or RS) names the method that failed.
	 */
	public interface TDMediaControlInterface {

		public void tDMediaCollect();
		
		public void tDMediaDownload();

		public void tDMediaStart();

		public void tDMediaError(String errorMessage, String logError);

		public void tDMediaFullScreen();

		public void tDMediaNormalScreen();

		public void tdMediaCompletion();

		public void tDMediaPrepared(long total);

	}

}
