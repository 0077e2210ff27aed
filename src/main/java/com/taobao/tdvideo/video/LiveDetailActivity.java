/*
 * Shows one live broadcast, chosen by the id in the launching intent, with its video above a
 * tabbed chat panel. init resets the shared helper singletons, registers with the video engine,
 * binds the views and builds a disabled orientation listener. onResume decides whether to reload.
 * loadData goes through the login page, then realLoadWithLogined fetches the room detail over HTTP
 * and passes it to setUpView(LiveDetailModel), which starts the engine; the engine's success
 * status later delivers a TBLiveDataModel to the second setUpView. Full and half screen are
 * switched through ToggleScreenControl callbacks, which move the single mVideoContainer between
 * two layouts.
 */
package com.taobao.tdvideo.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.tdvideo.core.TDBaseActivity;
import com.taobao.tdvideo.core.external.login.LoginCallBack;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.helper.StatusBarHelper;
import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.core.http.ErrorCode;
import com.taobao.tdvideo.core.http.SimpleAnyHttpListener;
import com.taobao.tdvideo.core.orange.OrangeManager;
import com.taobao.tdvideo.core.utils.DisplayUtils;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.video.api.LiveDetailModel;
import com.taobao.tdvideo.video.api.LiveDetailParam;
import com.taobao.tdvideo.video.component.FSLayoutFrame;
import com.taobao.tdvideo.video.component.VideoContainer;
import com.taobao.tdvideo.video.fragment.LiveChatFragment;
import com.taobao.tdvideo.video.helper.LiveCourseHelper;
import com.taobao.tdvideo.video.helper.LiveHeatBeatMonitorHelper;
import com.taobao.tdvideo.video.helper.LiveHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * See {@link #EXTRA_TDLIVE_ID} for usage
 */
public class LiveDetailActivity extends TDBaseActivity implements IVideoStatusChangeListener,
        TBMessageProvider.IMessageListener, ToggleScreenControl.OnScreenChangedListener {

    /**
     * Important! the EXTRA_TDLIVE_ID value is "liveId", do NOT modify it
     */
    public static final String EXTRA_TDLIVE_ID = "liveId";
    private static final String TAG = "LiveDetailActivity";
    /**
     * Zero means the request runnable still goes through the view's message queue, so it runs
     * after showLoading has been applied rather than inline.
     */
    private static final int STREAM_DELAY = 0;
    private static final boolean SENSOR_ENABLE = false;
    /**
     * Compared in onResume with a difference of System.currentTimeMillis values, so 30,000,000 is
     * read as milliseconds, which is 30,000 seconds.
     */
    private static final int PAUSE_MAX_DURATION = 30 * 1000 * 1000;
    private FSLayoutFrame mFullScreenLayout;
    /**
     * The one video view that showAsFullScreenMode and showAsHalfScreenMode move between
     * mFullVideoLayout and mHalfVideoLayout.
     */
    private VideoContainer mVideoContainer;
    private FixedIndicatorView mIndicatorView;
    private IndicatorViewPager mIndicatorViewPager;
    private SViewPager mViewPager;
    private TBLiveVideoEngine mVideoEngine;
    private ViewGroup mHalfVideoLayout;
    private ViewGroup mFullVideoLayout;
    /**
     * Set when the engine reports status 4; otherwise only read by an empty check in
     * realLoadWithLogined.
     */
    private boolean mAnchorBack;
    private String mLiveId;
    private MyAdapter mMyAdapter;
    /**
     * Assigned only when the engine's init result has video info and a non-empty room id.
     */
    private TBLiveDataModel mDataModel;
    /**
     * Playback position captured in onPause and handed to mVideoContainer.init on the next
     * setUpView, so a reload can resume from it.
     */
    private int mLastVideoPos;
    private boolean mIsFullScreenMode = false;
    private OrientationEventListener mOrientationEventListener;
    private boolean mIsPause;
    /**
     * Wall-clock time of the last onPause, in milliseconds; stays 0 until the first pause.
     */
    private long mPauseTime;
    private boolean mUseOrientationEventListener = false;
    /**
     * Makes the orientation request and the ToggleScreenControl init in setUpView run once per
     * init, not on every reload.
     */
    private boolean mIsFirstInit = true;
    /**
     * Forces loadData on the first onResume after init, whatever the pause time is; reset by init
     * on a new intent.
     */
    private boolean mFirstOnResume = true;
    private boolean mUseImmersive = false;
    /**
     * Saved in onPause so onResume restarts the video only if it was already playing.
     */
    private boolean mIsPlayingWhenOnPause;
    /**
     * Lets onSuccess of one loadData call trigger realLoadWithLogined at most once, even if the
     * login callback fires more than once.
     */
    private boolean mIsFirstCallback;

    /**
     * Builds the launch intent carrying liveId under EXTRA_TDLIVE_ID, which init reads back.
     */
    public static void start(Context context, String liveId) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra(LiveDetailActivity.EXTRA_TDLIVE_ID, liveId);
        // a non-activity context needs a new task to start an activity
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns false; together with mUseImmersive being false, the status bar code in onCreate and
     * toggleFullScreen stays switched off.
     */
    @Override
    protected boolean enableImmersive() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because initViews looks up its views with
        // findViewById.
        setContentView(R.layout.activity_live_detail);
        init();
        OrangeManager.fetchConfig();

        // keep screen light
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (mUseImmersive) {
            StatusBarHelper.applyStatusBar(this, 0, null);
            mVideoContainer.fitStatusBar(mIsFullScreenMode);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before init, because init reads the live id from getIntent().
        setIntent(intent);
        // Re-running init sets mFirstOnResume again, so the onResume that follows the new intent
        // reloads data for the new id.
        init();
    }

    private void init() {
        LiveCourseHelper.getInstance().clean();
        mFirstOnResume = true;
        mIsFirstInit = true;
        mLiveId = getIntent().getStringExtra(EXTRA_TDLIVE_ID);

        // Seeds LiveHelper with a model holding only the id, so LiveHelper.getModel in onResume
        // has a model before the fetch completes.
        performSaveLiveDetailModel();
        // The engine is registered before the views are bound; the views must exist before any
        // load posts to mVideoContainer, and loading only starts later from onResume.
        initVideoEngine();
        initViews();
        initOrientationEventListener();
    }

    private void performSaveLiveDetailModel() {
        LiveDetailModel liveDetailModel = new LiveDetailModel();
        liveDetailModel.setId(mLiveId);
        LiveHelper.getInstance().init(liveDetailModel);
    }

    public void loadData() {
        // Nothing loads unless LiveHelper reports the app in the foreground; in that case the
        // login page is opened with a callback.
        if (LiveHelper.getInstance().isInFrontGround()) {
            mIsFirstCallback = true;
            UserLogin.openLoginPageWithCallback(new LoginCallBack() {
                @Override
                public void onCancel() {
                    LogUtils.infoCaller();
                    super.onCancel();
                    // Cancelling the login closes the screen, because the detail is only loaded
                    // for a logged-in user.
                    finish();
                }

                @Override
                public void onSuccess() {
                    LogUtils.infoCaller();
                    if (mIsFirstCallback) {
                        mIsFirstCallback = false;
                        super.onSuccess();
                        realLoadWithLogined();
                    }
                }
            });
        }
    }

    private void realLoadWithLogined() {
        // A login callback can arrive after the activity has started finishing, so the request is
        // skipped in that case.
        if (isFinishing()) {
            return;
        }
        if (mVideoContainer.mStatusFrame != null) {
            mVideoContainer.mStatusFrame.showLoading();
        } else {
            LogUtils.warnWithCaller("mVideoContainer.mStatusFrame=" + null);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The detail request for mLiveId; the result comes back through the listener
                // below.
                AnyHttpHelper.sendRequest(new LiveDetailParam(mLiveId),
                        new SimpleAnyHttpListener<LiveDetailModel>(LiveDetailActivity.this) {
                            @Override
                            public void onSuccess(LiveDetailModel liveDetailModel) {
                                // The response is asynchronous, so the activity may be finishing
                                // by then; the result is dropped if it is.
                                if (!isFinishing()) {
                                    if (LogUtils.isEnabled()) {
                                        LogUtils.infoWithCaller("" + JSON.toJSONString(liveDetailModel));
                                    }
                                    if (liveDetailModel == null) {
                                        mVideoContainer.mStatusFrame.showErrorMsg("加载失败，点击重试");
                                    } else {
                                        // Room status 3 shows the ended message, but setUpView and
                                        // the heartbeat still run for that model.
                                        if (liveDetailModel.getRoomStatus() == 3) {
                                            mVideoContainer.mStatusFrame.showErrorMsg("直播已结束", null);
                                        }
                                        setUpView(liveDetailModel);
                                        LiveHeatBeatMonitorHelper.start();
                                    }
                                }
                            }

                            @Override
                            public void onError(ErrorCode code) {
                                // On any error code the status frame shows the retry message and
                                // the error text is logged.
                                mVideoContainer.mStatusFrame.showErrorMsg("加载失败，点击重试");
                                LogUtils.warnWithCaller(code.getErrorMsg());
                            }
                        });
            }
        };
        if (mAnchorBack) {
        }
        // With STREAM_DELAY at 0 this is a plain post onto the container's queue.
        mVideoContainer.postDelayed(runnable, STREAM_DELAY);
    }

    /**
     * Angles from the listener are in degrees from 0 to 359. The near-portrait bands are 0–30, 330
     * and up, and 150–210; the near-landscape bands are 90–120 and 240–300. When the device
     * physically matches the current screen mode, the activity hands orientation back to the
     * sensor and the listener disables itself. Example: after a forced exit to portrait, a reading
     * of 200 while not in full screen restores sensor rotation. Readings between the bands, such
     * as 45, change nothing.
     */
    private void initOrientationEventListener() {
        mOrientationEventListener = new OrientationEventListener(LiveDetailActivity.this) {
            @Override
            public void onOrientationChanged(int orientation) {
                LogUtils.debugWithCaller(String.format("onOrientationChanged orientation=%s, isLandscape()=%s", orientation, mIsFullScreenMode));
                if ((orientation >= 0 && orientation <= 30) || orientation >= 330 || (orientation >= 150
                        && orientation <= 210)) {
                    //竖屏
                    if (!ToggleScreenControl.getInstance().isFullScreenMode()) {
                        // Unlock the sensor, let the system deal with sensor
                        // changes
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        mOrientationEventListener.disable();
                    }
                } else if ((orientation >= 90 && orientation <= 120) || (orientation >= 240 && orientation <= 300)) {
                    //横屏
                    if (ToggleScreenControl.getInstance().isFullScreenMode()) {
                        // Unlock the sensor, let the system deal with sensor
                        // changes
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        mOrientationEventListener.disable();
                    }
                }
            }
        };
        // Created disabled; onResume enables it only if mUseOrientationEventListener is true.
        mOrientationEventListener.disable();
    }

    private void initVideoEngine() {
        mVideoEngine = TBLiveVideoEngine.getInstance();
        mVideoEngine.registerStatusChangeListener(this);
        // The filter returns true for every type, so every message type reaches onMessageReceived.
        mVideoEngine.registerMessageListener(this, new MessageTypeFilter() {
            @Override
            public boolean filter(int messageType) {
                return true;
            }
        });
    }

    private void initViews() {
        mHalfVideoLayout = (ViewGroup) findViewById(R.id.half_video_layout);
        mFullVideoLayout = (ViewGroup) findViewById(R.id.full_video_layout);
        mFullScreenLayout = (FSLayoutFrame) findViewById(R.id.fs_layout_frame);
        mVideoContainer = (VideoContainer) findViewById(R.id.video_container);
        mViewPager = (SViewPager) findViewById(R.id.viewPager);
        mIndicatorView = (FixedIndicatorView) findViewById(R.id.tab_layout);
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, mViewPager);
        mMyAdapter = new MyAdapter(getSupportFragmentManager());
        // The adapter takes its pages from its fragment list, so the indicator shows as many tabs
        // as that list holds.
        mIndicatorViewPager.setAdapter(mMyAdapter);
        mViewPager.setCanScroll(true);
        // Keeps up to 3 pages on each side of the current one alive instead of recreating their
        // fragments.
        mViewPager.setOffscreenPageLimit(3);
        calculateVideoContainerHeight();
    }

    private void calculateVideoContainerHeight() {
        ViewGroup.LayoutParams params = mHalfVideoLayout.getLayoutParams();
        params.width = DisplayUtils.screenWidth;
        // 16:9 height from integer arithmetic; with a 1080 px screen width, 1080 * 9 / 16 = 9720 /
        // 16 = 607, the fraction being dropped.
        params.height = DisplayUtils.screenWidth * 9 / 16;
        mHalfVideoLayout.setLayoutParams(params);
        Log.e(TAG, "width :" + params.width + " Dis" + DisplayUtils.screenWidth + " height:" + params.height);
    }

    /**
     * Handles the HTTP detail. It replaces the seeded LiveHelper model with the fetched one,
     * points the engine at the live id and starts it, then starts video playback from
     * mLastVideoPos. The engine reports its outcome later through onStatusChange. A null model is
     * ignored.
     */
    private void setUpView(LiveDetailModel dataModel) {
        if (dataModel != null) {
            LiveHelper.getInstance().init(dataModel);
            LiveCourseHelper.getInstance().init(this, dataModel.getId());
            // receive the message
            mVideoEngine.setParams(dataModel.getLiveId(), "");
            mVideoEngine.start();

            // start to play video
            mVideoContainer.init(dataModel, mLastVideoPos);
            mMyAdapter.updateData(dataModel);
            // sync first time
            if (mIsFirstInit) {
                // Cleared before use so later reloads, such as after a long pause or the anchor
                // coming back, keep the current orientation.
                mIsFirstInit = false;
                boolean landScape = dataModel.isLandScape();
                if (landScape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                // Called with false and the model's landscape flag, which sets
                // ToggleScreenControl's starting state.
                ToggleScreenControl.getInstance().init(false, landScape);
            }
            // Records a page event carrying the room status as a string, for example "0" or "3".
            LiveBIManager.event("Page_live", String.valueOf(dataModel.getRoomStatus()));
        }
    }

    /**
     * Reached from engine status 1. It keeps the data only if video info is present and the room
     * id is non-empty; otherwise it shows the retry message. On success the chat tab and the video
     * container both refresh from the new model.
     */
    private void setUpView(final TBLiveDataModel dataModel) {
        if (isFinishing()) {
            return;
        }
        if (dataModel != null && dataModel.mVideoInfo != null && !TextUtils.isEmpty(dataModel.mRoomInfo.roomId)) {
            mDataModel = dataModel;
            mMyAdapter.onRefreshTBLiveDataModel();
            mVideoContainer.onRefreshTBLiveDataModel();
        } else {
            mVideoContainer.mStatusFrame.showErrorMsg("加载失败，点击重试");
        }
    }

    @Override
    protected void onResume() {
        LogUtils.infoCaller();
        super.onResume();
        // Cleared here and set in onPause; onConfigurationChanged ignores rotations while it is
        // set.
        mIsPause = false;
        LiveHelper.getInstance().onResume();
        // receive the message
        mVideoEngine.resume();
        if (mUseOrientationEventListener) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }

        // Registered here and removed in onPause, so screen-mode callbacks only reach this
        // activity and the container while the activity is resumed.
        ToggleScreenControl.getInstance().registerOnScreenChangedListener(this);
        ToggleScreenControl.getInstance().registerOnScreenChangedListener(mVideoContainer);

        boolean isNeedReload = true;
        LiveDetailModel liveDetailModel = LiveHelper.getInstance().getModel();
        // A model with a live id and room status 0 is not refetched after a long pause; any other
        // status is.
        if (!TextUtils.isEmpty(liveDetailModel.getLiveId()) && liveDetailModel.getRoomStatus() == 0) {
            isNeedReload = false;
        }
        LogUtils.infoWithCaller("isNeedReload=" + isNeedReload);

        // Example: coming back after a 10 minute pause (600,000 ms) is under 30,000,000, so
        // playback resumes if it was playing. A first resume always loads, even though mPauseTime
        // is still 0.
        if (mFirstOnResume || ((System.currentTimeMillis() - mPauseTime) > PAUSE_MAX_DURATION && isNeedReload)) {
            mFirstOnResume = false;
            loadData();
        } else {
            if (LiveHelper.getInstance().getVideoView() != null && mIsPlayingWhenOnPause) {
                LiveHelper.getInstance().getVideoView().start();
            }
        }

        // Paired with LiveHeatBeatMonitorHelper.end in onPause.
        LiveHeatBeatMonitorHelper.start();
    }

    @Override
    protected void onPause() {
        LogUtils.infoCaller();
        mIsPause = true;
        // Stamped before anything else so the reload check in onResume measures the full time
        // away.
        mPauseTime = System.currentTimeMillis();
        super.onPause();
        LiveHelper.getInstance().onPause();
        if (LiveHelper.getInstance().getVideoView() != null) {
            // Read before pause() so it reflects the state the user left, not the paused state.
            mIsPlayingWhenOnPause = LiveHelper.getInstance().getVideoView().isPlaying();
            LiveHelper.getInstance().getVideoView().pause();
            // Read after pausing, giving the frozen position that the next setUpView passes back
            // to the container.
            mLastVideoPos = LiveHelper.getInstance().getVideoView().getCurrentPosition();
        }
        // stop receive the msg
        mVideoEngine.pause();
        mOrientationEventListener.disable();
        ToggleScreenControl.getInstance().unregisterOnScreenChangedListener(this);
        ToggleScreenControl.getInstance().unregisterOnScreenChangedListener(mVideoContainer);

        LiveHeatBeatMonitorHelper.end();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both listeners are removed before destroy, so the activity gets no callbacks from the
        // engine during or after teardown.
        mVideoEngine.unRegisterStatusChangeListener(this);
        mVideoEngine.unRegisterMessageListener(this);
        mVideoEngine.destroy();

        if (mVideoContainer != null) {
            mVideoContainer.destroy();
        }
        // Tears down the shared video and helper singletons in addition to this activity's own
        // container.
        VideoViewManager.getInstance().destroy();
        LiveHelper.getInstance().destroy();
        LiveCourseHelper.getInstance().clean();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are ignored while the activity is paused.
        if (mIsPause) {
            return;
        }
        int orientation = newConfig.orientation;
        // Landscape means full screen. toggleScreen runs only when the two states differ, so a
        // configuration change caused by the toggle itself does not toggle again.
        boolean toFullScreen = orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean isFullScreenMode = ToggleScreenControl.getInstance().isFullScreenMode();
        if (toFullScreen != isFullScreenMode) {
            ToggleScreenControl.getInstance().toggleScreen(this);
        }
        if (ToggleScreenControl.getInstance().isLandscape()) {
        }
    }

    /**
     * Reached through onScreenChanged. It records the mode, then moves the video container to the
     * layout for that mode.
     */
    private void toggleFullScreen(boolean isFullScreenMode) {
        mIsFullScreenMode = isFullScreenMode;
        LogUtils.infoWithCaller("mIsFullScreenMode=" + isFullScreenMode);
        if (mUseImmersive) {
            mVideoContainer.fitStatusBar(isFullScreenMode);
        }
        if (isFullScreenMode) {
            showAsFullScreenMode();
        } else {
            showAsHalfScreenMode();
        }
    }

    private void showAsFullScreenMode() {
        // Both containers are emptied first, because a view can have only one parent, and addView
        // throws if mVideoContainer is still attached to the other layout.
        mHalfVideoLayout.removeAllViews();
        mFullVideoLayout.removeAllViews();
        mFullVideoLayout.addView(mVideoContainer);
        // The full-screen frame is shown only while it holds the video; showAsHalfScreenMode hides
        // it again with GONE.
        mFullScreenLayout.setVisibility(View.VISIBLE);
    }

    private void showAsHalfScreenMode() {
        mFullVideoLayout.removeAllViews();
        mHalfVideoLayout.removeAllViews();
        mHalfVideoLayout.addView(mVideoContainer);
        mFullScreenLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStatusChange(int statusCode, Object object) {
        LogUtils.infoWithCaller("status=" + statusCode);
        switch (statusCode) {
            case 0:
                LogUtils.info(TAG, "STATUS_INIT");
                break;
            case 1:
                LogUtils.info(TAG, "STATUS_INIT_SUCCESS");
                setUpView((TBLiveDataModel) object);
                break;
            case 2:
                LogUtils.info(TAG, "STATUS_INIT_FAIL");
                break;
            case 3:
                if (LiveHelper.getInstance().getVideoView() != null) {
                    LiveHelper.getInstance().getVideoView().release();
                }
                break;
            case 4:
                mAnchorBack = true;
                // 主播返回，再走 loadData 流程
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessageReceived(int type, Object object) {
        // Every message type arrives here, because of the filter registered in initVideoEngine.
        LogUtils.info(TAG, "onMessageReceived---- msgType = " + type + " msg = " + object);

        switch (type) {
            case TBMessageProvider.MSG_TYPE_USER_UPDATE_ITEM:
                long pageView = ((TBLiveMessage.JoinNotify) object).pageViewCount;
                break;
            case TBMessageProvider.MSG_TYPE_FAVOR:
                long chatFollowerCount = (Long) object;
                break;
            case TBMessageProvider.MSG_TYPE_USER_UPDATE:
                ArrayList pageFavorList = (ArrayList) object;
                break;
            case TBMessageProvider.MSG_TYPE_GET_USERS:
                ArrayList giftList = (ArrayList) object;
                break;
            case TBMessageProvider.MSG_TYPE_GET_ROOM_INFO:
                ChatRoomInfo chatRoomInfo = (ChatRoomInfo) object;
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (mIsFullScreenMode) {
                if (mFullScreenLayout != null && mFullScreenLayout.handlerOnBackPressed()) {
                    return;
                }
                exitFullScreen();
            } else {
                if (mMyAdapter.mLiveChatFragment.handlerOnBackPressed()) {
                    return;
                }
                super.onBackPressed();
            }
        } catch (Exception e) {
        }
    }

    private void exitFullScreen() {
        // Toggles the mode and forces portrait. The orientation listener is disabled so it cannot
        // hand control back to the sensor in the middle of the exit.
        ToggleScreenControl.getInstance().toggleScreen(this);
        mOrientationEventListener.disable();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onScreenChanged(boolean isFullMode) {
        // Callback from ToggleScreenControl, registered in onResume, that starts the actual layout
        // swap.
        toggleFullScreen(isFullMode);
    }

    /**
     * Holds three tab titles but only the chat fragment, so getCount is 1 and only the chat tab is
     * paged.
     */
    class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        /**
         * Public so onBackPressed can let the chat fragment handle the back key before the
         * activity does.
         */
        public LiveChatFragment mLiveChatFragment = new LiveChatFragment();
        private List<String> mTitleList = new ArrayList<>();
        private List<Fragment> mFragmentList = new ArrayList<>();

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            mTitleList.add(getString(R.string.tblive_tab_chat_title));
            mTitleList.add(getString(R.string.tblive_tab_class_title));
            mTitleList.add(getString(R.string.tblive_tab_live_info_title));
            mFragmentList.add(mLiveChatFragment);
        }

        public void updateData(LiveDetailModel dataModel) {
            // Hands the fetched detail to the chat fragment; called from setUpView after every
            // successful load.
            mLiveChatFragment.init(dataModel);
        }

        public void onRefreshTBLiveDataModel() {
            mLiveChatFragment.onRefreshTBLiveDataModel();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // Each tab view is inflated only when there is no view to reuse; the layout is
                // used as a TextView directly.
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tblive_tab_indicator,
                        container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(mTitleList.get(position));
            return convertView;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Fragment getFragmentForPage(int position) {
            return mFragmentList.get(position);
        }
    }
}
