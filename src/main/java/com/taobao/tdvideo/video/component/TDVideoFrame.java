/*
 * Hosts one player view, created by VideoViewManager and filling the frame, and sets the view's
 * scenario type and player type according to a status of live, prelive, replay or end.
 * playStreamUrl releases the player, stores the path, optionally sets a CDN IP resolved through
 * HTTPDNS, and starts playback. The player controller is created on first request with this frame
 * as its progress listener. During replay or prelive, each progress time is forwarded to the live
 * engine to update replay messages. The same player view is also handed to LiveHelper.
 */
package com.taobao.tdvideo.video.component;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import anet.channel.strategy.HttpDnsAdapter;

import com.taobao.taobaoavsdk.widget.extra.PlayerController;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.HttpDNSABTest;
import com.taobao.taolive.sdk.utils.PlayerABTest;
import com.taobao.taolive.sdk.utils.TaoLiveConfig;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.video.helper.LiveHelper;

/**
 * 视频框布局
 *
 */

public class TDVideoFrame extends FrameLayout implements PlayerController.PlayProgressListener {

    /**
     * 直播中
     */
    public static final int STATUS_LIVE = 0;
    /**
     * 已下播
     */
    public static final int STATUS_END = 1;
    /**
     * 回放中
     */
    public static final int STATUS_REPLAY = 2;
    /**
     * Prelive uses scenario type 2 like replay, and it also receives replay-message updates in
     * onPlayProgress.
     */
    public static final int STATUS_PRELIVE = 3;

    public TaoLiveVideoView mTaoVideoView;
    private PlayerController mPlayerController;
    private String mVideoPath;

    /**
     * -1 matches none of the status constants, so isStatus is false for all of them and no
     * progress is forwarded until changeStatus is called.
     */
    private int mStatus = -1;// 直播/重播
    /**
     * When true, replay always uses player type 1 whatever the config and AB switches say.
     */
    private boolean mVRMode = false;

    private Context mContext;

    public TDVideoFrame(@NonNull Context context) {
        super(context);
        initViews();
    }

    public TDVideoFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TDVideoFrame(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The player view is inserted at index 0 so later children are drawn above it. It is also
     * registered with LiveHelper, whose getVideoView is what LiveStatusFrame pauses when the app
     * is in the background.
     */
    private void initViews() {
        mContext = getContext();
        // 创建播放器
        mTaoVideoView = VideoViewManager.getInstance().createVideoView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mTaoVideoView, 0, lp);
        init();
        LiveHelper.getInstance().init(mTaoVideoView);
        mTaoVideoView.setRenderType(2);

    }

    private void init() {
    }

    /**
     * Clearing the path makes startVideo do nothing until playStreamUrl supplies a new one.
     */
    public void reset() {
        mTaoVideoView.release();
        mVideoPath = null;
    }

    /**
     * 改变直播状态
     */
    public void changeStatus(int status) {
        // The status is stored before branching; a value outside the four constants is stored but
        // leaves the player untouched. End releases the player and hides it.
        mStatus = status;
        if (isStatus(STATUS_END)) {
            mTaoVideoView.release();
            mTaoVideoView.setVisibility(GONE);
        } else if (isStatus(STATUS_REPLAY)) {
            changeToReplay();
        } else if (isStatus(STATUS_LIVE)) {
            changeToLive();
        } else if (isStatus(STATUS_PRELIVE)) {
            changeToPrelive();
        }
    }

    /**
     * 当前状态是否
     */
    public boolean isStatus(int status) {
        return mStatus == status;
    }


    /**
     * 获取播放控制器
     */
    public PlayerController getPlayerController() {
        // Created once and reused; registering this frame as its progress listener is what feeds
        // onPlayProgress.
        if (mPlayerController == null) {
            mPlayerController = new PlayerController(mContext, mTaoVideoView);
            mPlayerController.setPlayProgressListener(this);
        }

        return mPlayerController;
    }

    private void changeToLive() {
        mTaoVideoView.setVisibility(VISIBLE);
        mTaoVideoView.setScenarioType(0);
        mTaoVideoView.setPlayerType(1);
    }
    private void changeToPrelive() {
        mTaoVideoView.setVisibility(VISIBLE);
        mTaoVideoView.setScenarioType(2);
        mTaoVideoView.setPlayerType(1);
    }

    private void changeToReplay() {
        mTaoVideoView.setVisibility(VISIBLE);
        mTaoVideoView.setScenarioType(2);
        // 获取新播放器开关
        if (!mVRMode && TaoLiveConfig.useNewPlayer()) {
            if (PlayerABTest.getInstance().isUseNewPlayer())
                mTaoVideoView.setPlayerType(3);
            else
                mTaoVideoView.setPlayerType(1);
        } else {
            mTaoVideoView.setPlayerType(1);
        }
    }

    @Override
    public void onPlayProgress(int currentTime) {
        // 回放时按播放进度更新消息
        if (isStatus(STATUS_REPLAY) || isStatus(STATUS_PRELIVE))
            TBLiveVideoEngine.getInstance().updateReplayMessages(currentTime);
    }

    /**
     * 改变播放URL
     */
    public void playStreamUrl(String videoPath) {
        // A null or empty path is ignored and the current playback keeps running.
        if (TextUtils.isEmpty(videoPath))
            return;
        // 先停止播放视频
        mTaoVideoView.release();
        LogUtils.infoWithCaller("changeStreamUrl url = " + videoPath);
        mVideoPath = videoPath;
        checkHttpDNS(mVideoPath);
        mTaoVideoView.setVideoPath(mVideoPath);
        startVideo();
    }

    /**
     * 检查HTTPDNS并设置
     */
    private void checkHttpDNS(String videoPath) {
        if (!TextUtils.isEmpty(videoPath) && HttpDNSABTest.useHttpDNS()) {
            // The "https:" prefix exists only so Uri.parse can find a host in a protocol-relative
            // path such as "//host/a.flv". The change goes to a local copy, so the path given to
            // the player stays unchanged.
            if (videoPath.startsWith("//"))
                videoPath = "https:" + videoPath;
            Uri uri = Uri.parse(videoPath);
            // The CDN IP is set only for whitelisted hosts and only when the lookup returns a
            // non-empty address.
            if (TaoLiveConfig.isHostInWhiteList(uri.getHost())) {
                String ip = HttpDnsAdapter.getIpByHttpDns(uri.getHost());
                if (!TextUtils.isEmpty(ip)) {
                    mTaoVideoView.setCdnIP(ip);
                }
            }
        }
    }

    /**
     * Returns whether start was called, which happens only when a path is stored; playStreamUrl
     * ignores the result.
     */
    private boolean startVideo() {
        boolean created = false;
        if (mVideoPath != null) {
            mTaoVideoView.start();
            created = true;
        }

        return created;
    }

    public void destroy() {
        mTaoVideoView.release();
    }

    /**
     * Restarts the player without setting a path again, and does not check mVideoPath.
     */
    public void retryPLay() {
        mTaoVideoView.release();
        mTaoVideoView.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
