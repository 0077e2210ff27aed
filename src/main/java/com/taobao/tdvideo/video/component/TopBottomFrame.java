/*
 * Draws a fading overlay over a TaoLiveVideoView: a top bar with back, share and a viewer count, a
 * bottom bar with a full-screen toggle and two player-controller containers, a thin progress bar
 * and a center play/pause/seek/replay icon. After init() binds the video view and registers for
 * start, pause and completion callbacks, toggleExpandView fades the bars in and out, and
 * checkAutoHide hides them 3 s after the last interaction while playback runs. The flags
 * mExpandViewShow, mIsSeekBarOnChange and mIsPlayerComplete are shared by the auto-hide runnable,
 * renderPlayerVideoBar and showExpandView. The room status from LiveHelper's model decides whether
 * seek controls exist: status 1 hides them all. Seek drags are either shown in the center icon or
 * forwarded to ITopBottomFrameListener.
 */
package com.taobao.tdvideo.video.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.tdvideo.core.utils.ListUtils;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.video.LiveBIManager;
import com.taobao.tdvideo.video.R;
import com.taobao.tdvideo.video.ToggleScreenControl;
import com.taobao.tdvideo.video.api.LiveDetailModel;
import com.taobao.tdvideo.video.contorller.TDPlayerController;
import com.taobao.tdvideo.video.contorller.TDPlayerLandscapeController;
import com.taobao.tdvideo.video.event.LiveEventManager;
import com.taobao.tdvideo.video.helper.LiveHelper;
import com.taobao.tdvideo.video.helper.LiveShareHelper;
import com.taobao.tdvideo.video.view.PVView;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放控制View部分，Top+Bottom部分
 */
public class TopBottomFrame extends FrameLayout implements TaoLiveVideoView.OnPauseListener, TaoLiveVideoView
		.OnStartListener, IMediaPlayer.OnCompletionListener {

	/**
	 * Milliseconds the overlay stays up after the latest checkAutoHide call before the pending
	 * hide runs.
	 */
	private static final int AUTO_HIDE_DELAY = 3000;

	private ViewGroup mBottomLayout;
	/**
	 * Landscape controller, attached to mPlayerControllerContainerLayout, which
	 * renderPlayerVideoBar shows only in full-screen mode.
	 */
	public TDPlayerController mPlayerController = new TDPlayerLandscapeController();
	/**
	 * Controller for mPlayerControllerContainerLayout2, the container shown outside full-screen
	 * mode.
	 */
	public TDPlayerController mPlayerController2 = new TDPlayerController();
	private TaoLiveVideoView mVideoView;
	private ViewGroup mPlayerControllerContainerLayout2;
	private ImageView mToggleFullScreenView;
	private FrameLayout mPlayerControllerContainerLayout;

	private PVView mLivePvView;
	private View mTopLayout;
	private TDPlayerController.ITDPlayerController mITDPlayerController;
	private ProgressBar mVideoProgressBar;

	/**
	 * True from the first user drag seen in onProgressChangedInner until onStopTrackingTouch;
	 * while set, auto-hide is skipped and showExpandView keeps the seek arrow instead of a
	 * play/pause icon.
	 */
	private boolean mIsSeekBarOnChange;
	private ImageView mCenterPlayerIconView;
	/**
	 * Starts true because the inflated bars are visible; flipped by hideExpandView and
	 * showExpandView.
	 */
	private boolean mExpandViewShow = true;
	private TextView mCenterPlayerTextView;

	/**
	 * Whether showExpandView also shows the center text; only showOnCompletion sets it, for the
	 * replay label.
	 */
	private boolean mIsShowCenterPlayerText;
	/**
	 * Set by showOnCompletion and cleared by onStart or a replay tap; turns a center tap into a
	 * replay request.
	 */
	private boolean mIsPlayerComplete;
	private ImageView mBackView;
	private ImageView mShareView;
	private View mMaskView;
	/**
	 * Main-looper handler that carries only the auto-hide runnable, so clearing all its callbacks
	 * cancels just the pending hide.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private ITopBottomFrameListener mITopBottomFrameListener;

	public TopBottomFrame(@NonNull Context context) {
		super(context);
		initViews();
	}

	public TopBottomFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public TopBottomFrame(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.tdlive_top_bottom_frame, this);
		mBottomLayout = (ViewGroup) findViewById(R.id.bottom_layout);
		mToggleFullScreenView = (ImageView) findViewById(R.id.toggle_full_screen_view);
		mPlayerControllerContainerLayout = (FrameLayout) findViewById(R.id.player_controller_container);
		mPlayerControllerContainerLayout2 = (ViewGroup) findViewById(R.id.player_controller_container2);
		mLivePvView = (PVView) findViewById(R.id.live_pv);
		mTopLayout = findViewById(R.id.top_layout);
		mBackView = (ImageView) findViewById(R.id.back);
		mShareView = (ImageView) findViewById(R.id.share);
		mCenterPlayerIconView = (ImageView) findViewById(R.id.center_player_icon);
		mCenterPlayerTextView = (TextView) findViewById(R.id.center_player_text);
		mCenterPlayerIconView.setVisibility(GONE);
		mCenterPlayerTextView.setVisibility(GONE);
		mVideoProgressBar = (ProgressBar) findViewById(R.id.video_progress_bar);
		// A max of 1000 gives per-mille steps; a user drag to 30 s of 120 s is scaled to 250.
		mVideoProgressBar.setMax(1000);
		// Runs before init(), so LiveHelper's model must already exist when this view is built;
		// the second controller's root is still null here.
		renderPlayerVideoBar();
		mMaskView = findViewById(R.id.mask);
		initListeners();

		// Starts the first countdown; an unbound video view counts as playing, so the overlay
		// hides even before init().
		checkAutoHide();
	}

	private void checkAutoHide() {
		// Drops any pending hide and posts a new one, so each call pushes the hide another 3 s
		// out.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 当播放的时候才自动隐藏
				LogUtils.infoWithCaller("mVideoView.isPlaying()=" + (mVideoView == null ? "null" : mVideoView.isPlaying()));

				// Hides only when the bars are showing, the player is playing or unbound, playback
				// is not finished and no drag is in progress.
				if ((mVideoView == null ? true : mVideoView.isPlaying()) && !mIsPlayerComplete
						&& !mIsSeekBarOnChange && mExpandViewShow) {
					toggleExpandView();
				}
			}
		}, AUTO_HIDE_DELAY);
	}

	private void initListeners() {
		mBackView.setOnClickListener(new OnClickWrapperListener() {
			@Override
			public void onWrapperClick(View v) {
				((Activity) getContext()).onBackPressed();
			}
		});

		mShareView.setOnClickListener(new OnClickWrapperListener() {
			@Override
			public void onWrapperClick(View v) {
				LiveShareHelper.shareLive(getContext());
			}
		});

		mToggleFullScreenView.setOnClickListener(new OnClickWrapperListener() {
			@Override
			public void onWrapperClick(View v) {
				ToggleScreenControl.getInstance().toggleScreen((Activity) getContext());
				LiveBIManager.event("button_full", String.valueOf(""));
			}
		});

		// 回复暂停点这里
		mCenterPlayerIconView.setOnClickListener(new OnClickWrapperListener() {
			@Override
			public void onWrapperClick(View v) {
				// Taps do nothing until init() has bound a video view.
				if (mVideoView != null) {
					// After completion the host restarts playback instead of start() being called;
					// clearing the flag makes the next tap toggle pause/play.
					if (mIsPlayerComplete) {
						// 播放完的时候
						mITopBottomFrameListener.onClickReplay();
						mIsPlayerComplete = false;
					} else {
						if (mVideoView.isPlaying()) {
							mVideoView.pause();
						} else {
							mVideoView.start();
						}
					}
					// Both branches hide the mask and label and restart the countdown, so the
					// overlay stays 3 s after the tap.
					mMaskView.setVisibility(GONE);

					mCenterPlayerTextView.setVisibility(GONE);

					checkAutoHide();
				}
			}
		});
	}

	/**
	 * Seek controllers are attached only for a replay with a replay URL (status 2) or a preview
	 * with at least one pre-URL (status 0); every other case hides the progress bar and both
	 * containers. The status is read from the passed model, while other methods read LiveHelper's
	 * model.
	 */
	public void init(LiveDetailModel model, TaoLiveVideoView videoView) {
		mVideoView = videoView;
		mPlayerController.detachView();
		onRefreshTBLiveDataModel();

		if ((model.getRoomStatus() == 2 && !TextUtils.isEmpty(model.getReplayUrl()))
				|| (model.getRoomStatus() == 0 && !ListUtils.isEmpty(model.getPreUrlList()))) {
			initPlayController();
		} else {
			mVideoProgressBar.setVisibility(GONE);
			mPlayerControllerContainerLayout.setVisibility(INVISIBLE);
			mPlayerControllerContainerLayout2.setVisibility(INVISIBLE);
		}

		mVideoView.registerOnStartListener(this);
		mVideoView.registerOnPauseListener(this);
		mVideoView.registerOnCompletionListener(this);
	}

	private void initPlayController() {
		// Built once and shared by both controllers, so drags from either reach the same handling.
		if (mITDPlayerController == null) {
			mITDPlayerController = new TDPlayerController.ITDPlayerController() {
				@Override
				public void onProgressChanged(int progress, int totalPosition, int totalDuration,
											  boolean fromUser) {
					LogUtils.infoWithCaller(String.format(
							"progress=%s, totalDuration=%s", progress, totalDuration));
					onProgressChangedInner(progress, totalPosition, totalDuration, fromUser);
				}

				@Override
				public void onStopTrackingTouch() {
					LogUtils.infoCaller();

					if (mITopBottomFrameListener != null) {
						mITopBottomFrameListener.onDragProgressEnd();
					}


					mIsSeekBarOnChange = false;
					checkAutoHide();
				}
			};
		}

		// Both controllers drive the same video view; renderPlayerVideoBar then decides which
		// container is visible.
		mPlayerController.attachView(mPlayerControllerContainerLayout, mVideoView);
		mPlayerController.setmITDPlayerControllerListener(mITDPlayerController);
		mPlayerController2.attachView(mPlayerControllerContainerLayout2, mVideoView);
		mPlayerController2.setmITDPlayerControllerListener(mITDPlayerController);
		renderPlayerVideoBar();
	}

	/**
	 * For user drags it picks a direction, flags the drag and either shows an arrow with
	 * "position/total" in the center or forwards the drag to the frame listener.
	 */
	private void onProgressChangedInner(int progress, int totalPosition, int totalDuration,
										boolean fromUser) {
		if (fromUser) {
			// 设置左边或者右边
			boolean isForward = totalPosition > mVideoView.getCurrentPosition();

			mIsSeekBarOnChange = true;

			if (mITopBottomFrameListener == null) {
				if (isForward) {
					mCenterPlayerIconView.setImageResource(R.drawable.tdlive_icon_seek_right);
				} else {
					mCenterPlayerIconView.setImageResource(R.drawable.tdlive_icon_seek_left);
				}
				mCenterPlayerTextView.setText(LiveHelper.getInstance().getVideoTime(totalPosition) + "/" + LiveHelper
						.getInstance().getVideoTime(totalDuration));

				mCenterPlayerIconView.setVisibility(VISIBLE);

				mCenterPlayerTextView.setVisibility(VISIBLE);
			} else {

				mCenterPlayerIconView.setVisibility(GONE);
				mCenterPlayerTextView.setVisibility(GONE);

				mITopBottomFrameListener.onDragProgress(isForward, totalPosition, totalDuration);
			}

			// A drag keeps the overlay up for another full delay.
			checkAutoHide();

			// 拖动进度条
			mVideoProgressBar.setProgress(mVideoProgressBar.getMax() * totalPosition / totalDuration);
		}

		// Runs for every update, user drag or not.
		mVideoProgressBar.setProgress(progress);
	}

	/**
	 * Clears the center seek feedback when a drag handled by the host begins.
	 */
	public void onDragProgressStart() {
		mCenterPlayerIconView.setVisibility(GONE);
		mCenterPlayerTextView.setVisibility(GONE);
	}

	public void dragProgressBar(boolean isForward, int totalPosition, int totalDuration) {
		mCenterPlayerIconView.setVisibility(GONE);
		mCenterPlayerTextView.setVisibility(GONE);

		// The target becomes a fraction, e.g. 45 s of 180 s gives 0.25, which sets 250 on a seek
		// bar whose max is 1000.
		double factor = totalPosition * 1d / totalDuration;
		mPlayerController.dragProgressBar((int) (factor * mPlayerController.mSeekBar.getMax()));
		// Both controllers are scaled by the landscape controller's seek bar max.
		mPlayerController2.dragProgressBar((int) (factor * mPlayerController.mSeekBar.getMax()));
	}

	/**
	 * Ends the drag on both controllers so they stay in step.
	 */
	public void dragProgressBarEnd() {
		mPlayerController.dragProgressBarEnd();
		mPlayerController2.dragProgressBarEnd();
	}


	private void renderPlayerVideoBar() {
		// Status 1 is the live case, which has no seek UI at all.
		if (LiveHelper.getInstance().getModel().getRoomStatus() == 1) {
			mVideoProgressBar.setVisibility(View.GONE);
			mPlayerControllerContainerLayout.setVisibility(View.INVISIBLE);
			mPlayerControllerContainerLayout2.setVisibility(View.INVISIBLE);
		} else {
			// The thin bar shows only while the overlay is hidden outside full screen, e.g. hidden
			// overlay in portrait shows it, and an expanded overlay hides it.
			mVideoProgressBar.setVisibility(mExpandViewShow || ToggleScreenControl.getInstance().isFullScreenMode() ?
					GONE
					: VISIBLE);

			// The portrait controller's root is null until attachView, so the constructor's first
			// render skips it.
			if (mPlayerController2.mRootView != null) {
				mPlayerController2.mRootView.setVisibility((mExpandViewShow && !ToggleScreenControl.getInstance()
						.isFullScreenMode())
						? VISIBLE : INVISIBLE);
			}

			if (ToggleScreenControl.getInstance().isFullScreenMode()) {
				mPlayerControllerContainerLayout.setVisibility(View.VISIBLE);
				mPlayerControllerContainerLayout2.setVisibility(View.INVISIBLE);
			} else {
				mPlayerControllerContainerLayout.setVisibility(View.INVISIBLE);
				mPlayerControllerContainerLayout2.setVisibility(View.VISIBLE);
			}
		}
	}

	public void onRefreshTBLiveDataModel() {
		LiveDetailModel model = LiveHelper.getInstance().getModel();
		// The viewer count is hidden for statuses 2 and 3 and for status 0 with preview URLs;
		// status 1, or status 0 without them, shows the text from getPvStr.
		if (model.getRoomStatus() == 2
				|| model.getRoomStatus() == 3
				|| (model.getRoomStatus() == 0 && !ListUtils.isEmpty(model.getPreUrlList()))) {
			mLivePvView.setVisibility(GONE);
		} else {
			mLivePvView.setText(LiveHelper.getInstance().getPvStr());
			mLivePvView.setVisibility(View.VISIBLE);
		}
	}

	public void toggleFullScreen(boolean isFullScreen) {
		if (isFullScreen) {
			// In full screen the icon offers leaving it, otherwise entering it.
			mToggleFullScreenView.setImageResource(R.drawable.tdlive_icon_unfullscreen);
		} else {
			mToggleFullScreenView.setImageResource(R.drawable.tdlive_icon_fullscreen);
		}
		renderUI(isFullScreen);

	}

	/**
	 * Share is hidden in full screen; the progress controls are re-laid out because their
	 * visibility depends on the mode.
	 */
	private void renderUI(boolean isFullScreen) {
		if (isFullScreen) {
			mShareView.setVisibility(GONE);
		} else {
			mShareView.setVisibility(VISIBLE);
		}

		renderPlayerVideoBar();
	}

	public void toggleExpandView() {
		LogUtils.infoWithCaller(String.format("mExpandViewShow=%s, mTopLayout.getTranslationY()=%s, " +
						"mBottomLayout.getTranslationY()=%s",
				mExpandViewShow, mTopLayout.getTranslationY(), mBottomLayout.getTranslationY()));


		// The countdown restarts first; after a hide, the next run finds the bars hidden and does
		// nothing.
		checkAutoHide();

		if (mExpandViewShow) {
			hideExpandView();
			// Posts the new shown state on the default EventBus so other views can follow the
			// overlay.
			EventBus.getDefault().post(new LiveEventManager.TopBottomToggleEvent(false));
		} else {
			showExpandView();
			EventBus.getDefault().post(new LiveEventManager.TopBottomToggleEvent(true));
		}

		// Runs after the flag has flipped, since hide and show update mExpandViewShow at once
		// while their fades are still running.
		renderPlayerVideoBar();
	}

	private void hideExpandView() {
		// Fading from the current alpha lets a toggle in mid-fade continue from where the bars
		// are.
		ObjectAnimator animator = ObjectAnimator.ofFloat(mTopLayout, ALPHA.getName(), mTopLayout.getAlpha(), 0f);
		animator.start();

		animator = ObjectAnimator.ofFloat(mBottomLayout, ALPHA.getName(), mBottomLayout.getAlpha(), 0f);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);

				// The bars become INVISIBLE only when the bottom fade ends, so they stay drawn
				// while fading.
				mTopLayout.setVisibility(INVISIBLE);
				mBottomLayout.setVisibility(INVISIBLE);
			}
		});
		animator.start();

		// Center controls disappear at once rather than fading.
		mCenterPlayerIconView.setVisibility(GONE);
		mCenterPlayerTextView.setVisibility(GONE);

		mExpandViewShow = false;
	}

	private void showExpandView() {
		// Made visible before fading in, otherwise the alpha animation would not be seen.
		mTopLayout.setVisibility(VISIBLE);
		mBottomLayout.setVisibility(VISIBLE);

		ObjectAnimator animator = ObjectAnimator.ofFloat(mTopLayout, ALPHA.getName(), mTopLayout.getAlpha(), 1f);
		animator.start();

		animator = ObjectAnimator.ofFloat(mBottomLayout, ALPHA.getName(), mBottomLayout.getAlpha(), 1f);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				mTopLayout.setVisibility(VISIBLE);
				mBottomLayout.setVisibility(VISIBLE);
			}
		});
		animator.start();

		// Live rooms never show center controls.
		if (isLiving()) {
			mCenterPlayerIconView.setVisibility(GONE);
			mCenterPlayerTextView.setVisibility(GONE);
		} else {
			// A drag keeps its arrow and a finished video keeps its replay icon; otherwise the
			// icon reflects whether the player is playing.
			if (!mIsSeekBarOnChange && !mIsPlayerComplete) {
				if (mVideoView != null && mVideoView.isPlaying()) {
					mCenterPlayerIconView.setImageResource(R.drawable.tdlive_icon_player_pause);
				} else {
					mCenterPlayerIconView.setImageResource(R.drawable.tdlive_icon_player_play);
				}

				mIsShowCenterPlayerText = false;
			}

			mCenterPlayerIconView.setVisibility(VISIBLE);
			// The text shows only when the replay label was requested, e.g. after
			// showOnCompletion.
			mCenterPlayerTextView.setVisibility(mIsShowCenterPlayerText ? VISIBLE : GONE);
		}

		mExpandViewShow = true;
	}

	@Override
	public void onStart(IMediaPlayer mp) {
		// Playback has started, so the pause icon shows, completion and mask are cleared and the
		// overlay hides 3 s later.
		mCenterPlayerIconView.setImageResource(R.drawable.tdlive_icon_player_pause);
		mIsShowCenterPlayerText = false;
		mIsPlayerComplete = false;

		mMaskView.setVisibility(GONE);

		checkAutoHide();
	}

	@Override
	public void onPause(IMediaPlayer mp) {
		// Without a countdown restart, any pending hide finds the player paused and leaves the
		// overlay up.
		mCenterPlayerIconView.setImageResource(R.drawable.tdlive_icon_player_play);
		mIsShowCenterPlayerText = false;
	}

	@Override
	public void onCompletion(IMediaPlayer iMediaPlayer) {
	}

	public void showOnCompletion() {
		// Flags are set before showExpandView so it keeps the replay icon and shows the label
		// text.
		mCenterPlayerIconView.setImageResource(R.drawable.tdlive_icon_player_replay);
		mIsShowCenterPlayerText = true;
		mCenterPlayerTextView.setText("重新播放");
		mIsPlayerComplete = true;

		mMaskView.setVisibility(VISIBLE);

		showExpandView();
	}

	/**
	 * Status 1 is treated as live here and in renderPlayerVideoBar.
	 */
	private boolean isLiving() {
		return LiveHelper.getInstance().getModel().getRoomStatus() == 1;
	}

	public void setmITopBottomFrameListener(ITopBottomFrameListener mITopBottomFrameListener) {
		this.mITopBottomFrameListener = mITopBottomFrameListener;
	}


	/**
	 * Once set, drag feedback goes to this listener instead of the center icon, and a tap on the
	 * center icon after completion calls its replay method.
	 */
	public interface ITopBottomFrameListener {
		void onClickReplay();

		void onDragProgress(boolean isForward, int totalPosition, int totalDuration);

		void onDragProgressEnd();
	}
}
