/*
 * Turns raw touch events on a video player into taps and swipe adjustments. A single tap is
 * reported only after the double-tap window passes, while a double tap is reported at once. The
 * first scroll of each gesture fixes its kind until reset: horizontal movement seeks, vertical
 * movement on the left half changes brightness, and vertical movement on the right half changes
 * volume. Every event must go through handleTouchEvent: ACTION_DOWN records a volume and
 * brightness baseline and the drag origin, the GestureDetector dispatches, and UP or CANCEL ends
 * any seek and resets. The player side implements GestureOperationHelper, supplying positions and
 * receiving drag callbacks. showAdjustProgress records the dragged position and updates the
 * progress panel.
 */
package com.taobao.tdvideo.video.contorller;

import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.tdvideo.core.utils.ScreenUtils;
import com.taobao.tdvideo.video.utils.MediaPlayerUtils;
import com.taobao.tdvideo.video.view.panel.AdjustPanel;
import com.taobao.tdvideo.video.view.panel.ProgressAdjustPanel;

public class MediaPlayerGestureController {

    /**
     * Marks that no seek start has been captured yet; the first seek scroll of a gesture replaces
     * it with the current position, and later scrolls reuse that same origin.
     */
    private static final int INVALID_DRAG_PROGRESS = -1;

    /**
     * Chosen once, at a gesture's first scroll, and kept until reset sets it back to None.
     */
    enum AdjustType {

        None,

        /**
         * 调节音量
         */
        Volume,

        /**
         * 调节亮度
         */
        Brightness,

        /**
         * 快进快退
         */
        FastBackwardOrForward
    }

    private Context mContext;
    private View mPlayerRootView;

    private GestureOperationHelper mOperateHelper;

    private GestureDetector mGestureDetector;
    private AdjustPanel mAdjustPanel;

    private ProgressAdjustPanel mProgressAdjustPanel;
    private AdjustType mAdjustType = AdjustType.None;

    private FrameLayout mAdjustPanelContainer;
    private FrameLayout mProgressAdjustPanelContainer;

    /**
     * A fraction in the 0 to 1 range, which serves as the baseline that swipe deltas are added to.
     */
    private float mCurrentBrightness = 0.0f;
    private int mCurrentVolume = 0;
    /**
     * After any brightness swipe, later gestures take their baseline from getBrightnessPercent
     * instead of the system brightness value.
     */
    private boolean mIsBrightnessUsed = false;
    /**
     * Raw screen X at ACTION_DOWN, used at release to compute the total horizontal travel.
     */
    private float mStartDragX = 0f;
    private int mStartDragProgressPosition = INVALID_DRAG_PROGRESS;
    /**
     * The last position passed to showAdjustProgress, reported as the final seek position on
     * release.
     */
    private int mDragProgressPosition = 0;

    /**
     * Fires the single-tap callback one system double-tap timeout after a tap. onDoubleTap cancels it, so a double tap
     * does not also report a single tap.
     */
    private Runnable mDoubleTapRunnable = new Runnable() {

        @Override
        public void run() {
            mOperateHelper.onSingleTap();
        }
    };

    public MediaPlayerGestureController(Context context, View contentRootView, GestureOperationHelper operationHelper) {
        mContext = context;
        mOperateHelper = operationHelper;
        mPlayerRootView = contentRootView;

        initGestureDetector();
        mCurrentBrightness = MediaPlayerUtils.getSystemBrightnessPercent(context);
    }

    /**
     * 处理Touch事件
     */
    public void handleTouchEvent(MotionEvent event) {
        // When the helper refuses, any running adjustment is cancelled and its panels are hidden,
        // and the event is dropped.
        if (!mOperateHelper.onCanHandleGesture()) {
            reset();
            return;
        }

        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mStartDragX = event.getRawX();
            // Scroll deltas are measured from the gesture's start, so volume and brightness must
            // be snapshotted here as the base they are added to.
            updateCurrentInfo();
        }

        mGestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mAdjustType == AdjustType.FastBackwardOrForward) {
                // For example, a touch down at raw X 100 and a release at 340 reports a travel of
                // 240 along with the last dragged position; the seek state is then cleared for the
                // next gesture.
                mOperateHelper.onEndDragProgress(mDragProgressPosition, (event.getRawX() - mStartDragX));
                mStartDragProgressPosition = INVALID_DRAG_PROGRESS;
                mDragProgressPosition = 0;
                mStartDragX = 0f;
            }

            reset();
        }
    }

    /**
     * 重置信息
     */
    public void reset() {
        mAdjustType = AdjustType.None;
        // mProgressAdjustPanel is used without a null check, so setProgressAdjustPanelContainer
        // must be called before any touch or reset.
        mProgressAdjustPanel.hidePanel();
        if (mAdjustPanel != null) {
            mAdjustPanel.hidePanel();
        }
    }

    /**
     * 设置音量/亮度调节面板容器
     *
     * @param adjustPanelContainer 容器
     */
    public void setAdjustPanelContainer(FrameLayout adjustPanelContainer) {
        mAdjustPanelContainer = adjustPanelContainer;

        mAdjustPanel = new AdjustPanel(mContext);
        // Clearing the container first ensures that only the newest volume and brightness panel is
        // shown.
        mAdjustPanelContainer.removeAllViews();
        mAdjustPanelContainer.addView(mAdjustPanel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置快进快退调节面板容器
     *
     * @param progressAdjustPanelContainer 容器
     */
    public void setProgressAdjustPanelContainer(FrameLayout progressAdjustPanelContainer) {
        mProgressAdjustPanelContainer = progressAdjustPanelContainer;

        mProgressAdjustPanel = new ProgressAdjustPanel(mContext);
        // Kept hidden until a seek gesture shows it.
        mProgressAdjustPanel.setVisibility(View.GONE);
        mProgressAdjustPanelContainer.addView(mProgressAdjustPanel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Prepare for Play
     */
    public void prepareForPlay() {
        // Clears the seek state, so the first drag on a new video captures a fresh start position.
        mStartDragProgressPosition = -1;
        mDragProgressPosition = 0;
        mStartDragX = 0f;
    }

    private void initGestureDetector() {
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The single tap fires only after the system double-tap timeout, leaving room for
                // a second tap to cancel it.
                mPlayerRootView.postDelayed(mDoubleTapRunnable, ViewConfiguration.getDoubleTapTimeout());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Cancelling the pending runnable keeps a double tap from also reporting a single
                // tap.
                mPlayerRootView.removeCallbacks(mDoubleTapRunnable);

                mOperateHelper.onDoubleTap();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // 起点靠近顶部时不处理滑动
                if (checkTouchYLimit(e1)) {
                    // Returning false leaves the swipe unhandled, so no adjustment kind is chosen
                    // for it.
                    return false;
                } else if (e1 != null && e2 != null) {
                    if (mAdjustType == AdjustType.None) {
                        // The detector's distances are the step since the previous scroll event,
                        // so the direction of the first step decides. For example, distanceX -12
                        // with distanceY 3 selects seeking.
                        if (Math.abs(distanceX) > Math.abs(distanceY)) {
                            mAdjustType = AdjustType.FastBackwardOrForward;
                        } else {
                            if (e1.getX() < (mPlayerRootView.getMeasuredWidth() / 2)) {
                                mAdjustType = AdjustType.Brightness;
                            } else {
                                mAdjustType = AdjustType.Volume;
                            }
                        }
                    }

                    // These deltas run from the gesture's start to the current point and grow over
                    // the whole swipe; Y is positive downward.
                    float deltaX = e2.getX() - e1.getX();
                    float deltaY = e2.getY() - e1.getY();
                    return adjustInternal(e1, e2, deltaX, deltaY);
                }

                // A missing start or current event is swallowed without any adjustment.
                return true;
            }
        });
    }

    /**
     * 更新当前的音量、亮度值，以便后续滑动事件使用
     */
    private void updateCurrentInfo() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mCurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (mIsBrightnessUsed) {
            mCurrentBrightness = MediaPlayerUtils.getBrightnessPercent(mContext);
        } else {
            mCurrentBrightness = MediaPlayerUtils.getSystemBrightnessPercent(mContext);
        }
    }

    /**
     * Despite its parameter names, this receives the cumulative deltas measured from the gesture
     * start.
     */
    private boolean adjustInternal(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mAdjustType == AdjustType.FastBackwardOrForward) {
            // 调节播放进度
            return adjustProgress(distanceX);
        } else if (mAdjustType == AdjustType.Brightness) {
            // 调节亮度
            return adjustBrightness(distanceY);
        } else if (mAdjustType == AdjustType.Volume) {
            // 调节音量
            return adjustVolume(distanceY);
        }

        return true;
    }

    /**
     * 调节音量
     *
     * @param deltaY 改变的y值
     */
    private boolean adjustVolume(float deltaY) {
        if (mAdjustPanel != null) {
            // deltaY如果是往上滑动是负值，往下滑动为正值
            // 因此这里的判断是 下拉用于减少音量，上拉增加音量
            deltaY = deltaY * (-1);
            // For example, a 250 px swipe up on a 1000 px view with a stream maximum of 15 gives
            // 0.25 * 15 * 1.2 = 4.5, which truncates to a step of 4.
            float deltaPercent = deltaY / mPlayerRootView.getMeasuredHeight();

            AudioManager audioManager = (AudioManager) (mContext.getSystemService(Context.AUDIO_SERVICE));
            int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float deltaVolume = (deltaPercent * streamMaxVolume) * 1.2f;

            int volumeDelta = (int) deltaVolume;
            // Short swipes that truncate to 0 but exceed 0.2 of a step still move by one. For
            // example, 15 px up gives 0.27, so the step becomes +1.
            if (volumeDelta == 0 && Math.abs(deltaVolume) > 0.2f) {
                if (deltaY > 0) {
                    volumeDelta = 1;
                } else if (deltaY < 0) {
                    volumeDelta = -1;
                }
            }

            int newVolume = volumeDelta + mCurrentVolume;
            // The result is clamped to the range from 0 to the stream maximum before it is
            // applied.
            if (newVolume < 0) {
                newVolume = 0;
            } else if (newVolume >= streamMaxVolume) {
                newVolume = streamMaxVolume;
            }

            // Flags of 0 set the volume without asking the system to show its own volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
            float realPercent = newVolume / (float) streamMaxVolume;
            mAdjustPanel.adjustVolume(realPercent);
        }

        return true;
    }

    /**
     * 调节屏幕亮度
     *
     * @param deltaY y方向上的移动差距
     */
    private boolean adjustBrightness(float deltaY) {
        if (mAdjustPanel != null) {
            // deltaY如果是往上滑动是负值，往下滑动为正值
            // 因此这里的判断是 下拉用于减少亮度，上拉增加亮度
            deltaY = deltaY * (-1);
            // For example, a 100 px swipe up on a 1000 px view adds 0.12, taking a baseline of 0.5
            // to 0.62, clamped to the 0 to 1 range.
            float deltaBrightnessPercent = deltaY / mPlayerRootView.getMeasuredHeight() * 1.2f;
            float newBrightnessPercent = mCurrentBrightness + deltaBrightnessPercent;
            if (newBrightnessPercent < 0) {
                newBrightnessPercent = 0;
            } else if (newBrightnessPercent > 1.0f) {
                newBrightnessPercent = 1.0f;
            }

            MediaPlayerUtils.setBrightness(mContext, newBrightnessPercent);
            mAdjustPanel.adjustBrightness(newBrightnessPercent);

            mIsBrightnessUsed = true;
        }

        return true;
    }

    /**
     * 调节视频播放进度
     */
    private boolean adjustProgress(float deltaX) {
        // This is called on every seek scroll event, not just the first one.
        mOperateHelper.onStartDragProgress();
        if (mStartDragProgressPosition == INVALID_DRAG_PROGRESS) {
            mStartDragProgressPosition = mOperateHelper.getCurrentPosition();
        }

        // The helper gets the fixed start position plus the cumulative horizontal delta, so it can
        // compute the absolute target.
        mOperateHelper.onDragProgress(mStartDragProgressPosition, deltaX);

        return true;
    }

    /**
     * The stored position is what the release handler reports; forward selects which direction the
     * progress panel displays.
     */
    public void showAdjustProgress(boolean forward, int adjustedProgress, int totalProgress) {
        mDragProgressPosition = adjustedProgress;

        if (forward) {
            mProgressAdjustPanel.adjustForward(adjustedProgress, totalProgress);
        } else {
            mProgressAdjustPanel.adjustBackward(adjustedProgress, totalProgress);
        }
    }

    private boolean checkTouchYLimit(MotionEvent event) {
        // A gesture that starts within 50 dp of the view's top is excluded from swipe adjustments.
        return event != null && event.getY() < ScreenUtils.dp2px(mContext, 50f);
    }

    /**
     * 手势操作相关接口
     */
    public interface GestureOperationHelper {

        /**
         * 是否可以处理手势事件
         */
        boolean onCanHandleGesture();

        /**
         * 当前双击操作
         */
        void onDoubleTap();

        /**
         * 单击操作
         */
        void onSingleTap();

        /**
         * 即将拖动播放进度
         */
        void onStartDragProgress();

        /**
         * 拖动操作，正在滑动时对视频及进度条的处理
         *
         * @param startPosition 起始的video progress
         * @param delteX        水平X轴上移动的差值
         */
        void onDragProgress(int startPosition, float delteX);

        /**
         * 当前结束对视频播放进度的拖动操作
         */
        void onEndDragProgress(int currentPosition, float deltaX);

        /**
         * 获取当前播放进度
         */
        int getCurrentPosition();
    }

}
