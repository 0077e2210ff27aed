/*
 * Hosts the live-room video area: it inflates a layout with a video frame, a status frame, a
 * reminder view and a top/bottom control frame, and wires them together. Calling init with a model
 * picks what to play from the model's room status: a list of pre URLs played in sequence for
 * status 0, a live stream for status 1, and a replay URL for anything else. Touch events go to a
 * gesture controller whose callback helper turns horizontal drags into progress-bar movement on
 * the control frame. That frame's drag callbacks are routed back to the gesture controller's
 * adjust panel. Completion callbacks from the player advance through the pre URL list or show the
 * completion UI.
 */
package com.taobao.tdvideo.video.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.tdvideo.core.external.utils.NetWorkUtils;
import com.taobao.tdvideo.core.helper.StatusBarHelper;
import com.taobao.tdvideo.core.utils.ListUtils;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.video.LiveDetailActivity;
import com.taobao.tdvideo.video.R;
import com.taobao.tdvideo.video.ToggleScreenControl;
import com.taobao.tdvideo.video.api.LiveDetailModel;
import com.taobao.tdvideo.video.contorller.MediaPlayerGestureController;
import com.taobao.tdvideo.video.helper.LiveHelper;
import com.taobao.tdvideo.video.view.LivePreViewRemindView;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoContainer extends FrameLayout implements ToggleScreenControl.OnScreenChangedListener, IMediaPlayer.OnCompletionListener {
    public TDVideoFrame mVideoFrame;
    public LiveStatusFrame mStatusFrame;
    private TopBottomFrame mTopBottomFrame;
    private LivePreViewRemindView mRemindView;
    private LiveDetailModel mModel;

    private FrameLayout mRootView;
    private MediaPlayerGestureController mGestureController;
    /**
     * Callbacks the gesture controller invokes after it interprets touches; the three drag
     * callbacks are dropped whenever checkNoDrag reports true.
     */
    private MediaPlayerGestureController.GestureOperationHelper mGestureHelper =
            new MediaPlayerGestureController.GestureOperationHelper() {

                // Single and double tap both toggle the control frame's expanded view, so either
                // gesture shows or hides the controls.
                @Override
                public void onSingleTap() {
                    mTopBottomFrame.toggleExpandView();
                }

                @Override
                public void onDoubleTap() {
                    mTopBottomFrame.toggleExpandView();
                }

                @Override
                public void onStartDragProgress() {
                    if (checkNoDrag()) {
                        return;
                    }

                    handleStartDragProgress();
                }

                @Override
                public void onDragProgress(int currentProgress, float dragDistance) {
                    if (checkNoDrag()) {
                        return;
                    }

                    handleDragProgress(currentProgress, dragDistance);
                }

                @Override
                public void onEndDragProgress(int currentProgress, float totalDistance) {
                    if (checkNoDrag()) {
                        return;
                    }
                    handleEndDragProgress(currentProgress, totalDistance);
                }

                @Override
                public boolean onCanHandleGesture() {
                    return true;
                }

                // Reports the player's current position to the gesture controller.
                @Override
                public int getCurrentPosition() {
                    return mVideoFrame.mTaoVideoView.getCurrentPosition();
                }

                // Dragging is not allowed while the room is live or the video isn't playing
                private boolean checkNoDrag() {
                    return (LiveHelper.getInstance().getModel().getRoomStatus() == 1) ||
                            !mVideoFrame.mTaoVideoView.isPlaying();
                }
            };


    private void handleStartDragProgress() {
    }

    /**
     * Maps a horizontal drag to a seek offset proportional to the container width. For example, a
     * width of 1080, a duration of 600000 and a drag of 540 give chgPos 300000. From a current
     * progress of 400000 that reaches 700000, which is clamped to 600000.
     */
    private void handleDragProgress(int currentProgress, float distance) {
        float screenWidth = mRootView.getMeasuredWidth();
        int totalTime = getDuration();
        int chgPos = (int) (distance / screenWidth * totalTime);

        int newPosition = currentProgress + chgPos;

        if (newPosition < 0) {
            newPosition = 0;
        } else if (newPosition > totalTime) {
            newPosition = totalTime;
        }
        // The sign of chgPos tells the control frame whether this is a fast-forward; the clamped
        // position keeps the bar within 0..totalTime.
        mTopBottomFrame.dragProgressBar(chgPos > 0, newPosition, totalTime);
    }

    /**
     * Reached through the control frame's listener set in init, so a drag shown on the progress
     * bar is also shown in the gesture controller's adjust panel.
     */
    private void onDragProgress(boolean fastForward, int leftTime, int duration ) {
        mGestureController.showAdjustProgress(fastForward, leftTime, duration);
    }

    private void onDragProgressEnd() {
        mGestureController.reset();
    }

    private void handleEndDragProgress(int currentProgress, float distance) {
        mTopBottomFrame.dragProgressBarEnd();
    }

    /**
     * Each of the three constructors runs the same initViews, so views exist however the container
     * is created.
     */
    public VideoContainer(Context context) {
        super(context);
        initViews();
    }

    public VideoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The findViewById lookups depend on ids in taolive_video_container, so they must follow the
     * inflate call.
     */
    private void initViews() {
        inflate(getContext(), R.layout.taolive_video_container, this);
        mVideoFrame = (TDVideoFrame) findViewById(R.id.video_frame);
        mStatusFrame = (LiveStatusFrame) findViewById(R.id.status_frame);
        // Both retry and replay reload data only when the hosting context is a LiveDetailActivity;
        // any other context ignores the click.
        mStatusFrame.init(false, new LiveStatusFrame.OnStatusBtnClickListener() {
            @Override
            public void onClickRetry() {
                if (getContext() instanceof LiveDetailActivity){
                    ((LiveDetailActivity)getContext()).loadData();
                }
            }

            @Override
            public void onClickReplay() {
                if (getContext() instanceof LiveDetailActivity){
                    ((LiveDetailActivity)getContext()).loadData();
                }
            }
        });
        mRemindView = (LivePreViewRemindView) findViewById(R.id.live_preview_remind_layout);
        mTopBottomFrame = (TopBottomFrame) findViewById(R.id.top_bottom_frame);
        initGestureController();
    }

    /**
     * The root container both receives gestures and holds the progress adjust panel, while a
     * separate child holds the other adjust panel.
     */
    private void initGestureController() {
        mRootView = (FrameLayout) findViewById(R.id.video_container);
        mGestureController = new MediaPlayerGestureController(getContext(), mRootView, mGestureHelper);
        mGestureController.setProgressAdjustPanelContainer(mRootView);
        FrameLayout adjustRoot = (FrameLayout) findViewById(R.id.adjust_panel_container);
        mGestureController.setAdjustPanelContainer(adjustRoot);
    }

    public void onRefreshTBLiveDataModel() {
        mTopBottomFrame.onRefreshTBLiveDataModel();
        mRemindView.onRefreshTBLiveDataModel();
    }


    /**
     * A null model returns before anything changes, so the previous model and playback stay in
     * place.
     */
    public void init(final LiveDetailModel data, int pos) {
        if (data == null) {
            return;
        }

        mModel = data;
        // Detaches the player controller before the frames are re-initialised with the new model
        // and video view.
        mTopBottomFrame.mPlayerController.detachView();
        mStatusFrame.init(data);
        mRemindView.init(data);
        // The reminder view shows only for status 0 with no pre URLs, that is, when nothing can be
        // played.
        if (data.getRoomStatus() == 0 &&
                ListUtils.isEmpty(data.getPreUrlList())) {
            mRemindView.setVisibility(VISIBLE);
        } else {
            mRemindView.setVisibility(GONE);
        }

        // Playback starts before the control frame is bound to the video view.
        playMedia(data, pos);
        mTopBottomFrame.init(data, mVideoFrame.mTaoVideoView);
        // The replay callback restarts from position 0 using mModel, the model from the latest
        // init.
        mTopBottomFrame.setmITopBottomFrameListener(new TopBottomFrame.ITopBottomFrameListener() {
            @Override
            public void onClickReplay() {
                playMedia(mModel, 0);
            }

            @Override
            public void onDragProgress(boolean fastForward, int leftTime, int duration) {
                VideoContainer.this.onDragProgress(fastForward, leftTime, duration);
            }

            @Override
            public void onDragProgressEnd() {
                VideoContainer.this.onDragProgressEnd();
            }
        });
        mVideoFrame.mTaoVideoView.registerOnCompletionListener(this);
    }

    /**
     * Does nothing while the app is not in the foreground, so a model set in the background starts
     * no playback.
     */
    private void playMedia(LiveDetailModel data, int pos) {
        if (!LiveHelper.getInstance().isInFrontGround()) {
            return;
        }
        if (data.getRoomStatus() == 0) {
            // Resets the pre-list index so a fresh init or replay starts from the first pre URL.
            mCurrentPreUrlPos = 0;
            if (!ListUtils.isEmpty(data.getPreUrlList())) {
                playPreList(data.getPreUrlList());
            }
        } else if (data.getRoomStatus() == 1) {
            // Prefers 720 on Wi-Fi and 480 otherwise, then falls back to 480, 360 and 720 in that
            // order. For example, on Wi-Fi with only a 360 key, the 720 and 480 checks fail and
            // the 360 stream plays.
            String quality = "480";
            if(NetWorkUtils.isWifiConnected(getContext())){
                quality = "720";
            }
            if (data.getUrlList() == null) {
                LogUtils.errorWithCaller("no live url");
            } else if (data.getUrlList().containsKey(quality)) {
                playLive(data.getUrlList().get(quality).getFlv());
            } else if (data.getUrlList().containsKey("480")) {
                playLive(data.getUrlList().get("480").getFlv());
            } else if (data.getUrlList().containsKey("360")) {
                playLive(data.getUrlList().get("360").getFlv());
            } else if (data.getUrlList().containsKey("720")) {
                playLive(data.getUrlList().get("720").getFlv());
            }
            // Seeks to pos whether or not one of the quality keys matched.
            mVideoFrame.mTaoVideoView.seekTo(pos);
        } else {
            // Prefers the MP4 replay URL and falls back to the other replay URL when the MP4 one
            // is empty.
            String url = TextUtils.isEmpty(data.getReplayUrlMp4()) ? data.getReplayUrl() : data.getReplayUrlMp4();
            if (!TextUtils.isEmpty(url)) {
                playReplay(url);
                mVideoFrame.mTaoVideoView.seekTo(pos);
            } else {
                mStatusFrame.showEndWithoutReplay();
            }
        }
    }

    private void mockMultiplePreViews(LiveDetailModel data) {
        data.setPreUrlList(new ArrayList<String>() {
            {
                add("http://video5.peiyinxiu.com/2017081511103394bfebd5b22c62.mp4");
                add("https://cdn.example/premedia/1503395637759.mp4");
            }
        });
    }

    private VideoViewManager.IOnVideoStatusListener mPreVideoListener;
    /**
     * Index into the model's pre URL list of the clip now playing; onCompletion advances it.
     */
    private int mCurrentPreUrlPos = 0;

    private void playPreList(List<String> preList) {
        playPreLive(preList.get(mCurrentPreUrlPos));
    }

    /**
     * Each play helper sets a status code on the video frame before handing it the URL; the live,
     * pre-list and replay paths each use a different code.
     */
    private void playLive(String liveStreamUrl) {
        mVideoFrame.changeStatus(0);
        mVideoFrame.playStreamUrl(liveStreamUrl);
    }

    private void playPreLive(String liveStreamUrl) {
        LogUtils.infoWithCaller("mCurrentPreUrlPos=" + mCurrentPreUrlPos + ", url=" + liveStreamUrl);
        mVideoFrame.changeStatus(3);
        mVideoFrame.playStreamUrl(liveStreamUrl);
    }

    private void playReplay(String url) {
        mVideoFrame.changeStatus(2);
        mVideoFrame.playStreamUrl(url);
    }


    /**
     * Outside full screen, the top bar and control frame are pushed down by the status bar height
     * so they sit below it; in full screen the padding is removed.
     */
    public void fitStatusBar(boolean isFullScreen) {
        if (isFullScreen) {
            mStatusFrame.mTopBackShareView.setPadding(0, 0, 0, 0);
            mTopBottomFrame.setPadding(0, 0, 0, 0);
        } else {
            int statusBarHeight = StatusBarHelper.getStatusBarHeight(getContext());
            mStatusFrame.mTopBackShareView.setPadding(0, statusBarHeight, 0, 0);
            mTopBottomFrame.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    /**
     * Releases the video frame and removes mPreVideoListener from the VideoViewManager singleton.
     */
    public void destroy() {
        mVideoFrame.destroy();
        VideoViewManager.getInstance().unRegisterListener(mPreVideoListener);
    }


    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);

        LogUtils.infoCaller();

    }

    @Override
    public void onScreenChanged(boolean isLandscape) {

        mTopBottomFrame.toggleFullScreen(isLandscape);
    }

    /**
     * For status 0 with pre URLs, plays the next clip until the last one ends. For example, with
     * three URLs the index goes 0 to 1 to 2, and when index 2 finishes the completion UI is shown.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        if (mModel.getRoomStatus() == 0 &&
                !ListUtils.isEmpty(mModel.getPreUrlList())) {
            int preUrlSize = mModel.getPreUrlList().size();
            if (mCurrentPreUrlPos < preUrlSize - 1) {
                playPreLive(mModel.getPreUrlList().get(++mCurrentPreUrlPos));
            } else {
                mTopBottomFrame.showOnCompletion();
            }
        } else {
            mTopBottomFrame.showOnCompletion();
        }

    }

    /**
     * Returning true consumes the whole touch sequence, so later move and up events keep reaching
     * the gesture controller.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureController.handleTouchEvent(event);
        return true;
    }

    /**
     * Drag handling uses this value as the upper clamp for the seek position.
     */
    public int getDuration() {
        return mVideoFrame.mTaoVideoView.getDuration();
    }
}
