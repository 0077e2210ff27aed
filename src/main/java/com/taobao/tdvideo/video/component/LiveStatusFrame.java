/*
 * A status overlay drawn over live video that shows either a loading spinner or a message with an
 * optional action button. While attached to a window it listens both to the live engine's status
 * codes and to player events from VideoViewManager. Status changes are stored in mLiveStatus, and
 * that value decides whether a tap on the button calls onClickRetry or onClickReplay on the
 * listener given to init(boolean, listener). Until that init is called, the button has no click
 * handler. Player errors and failed init show a retry message, a finished live hides the button,
 * and onPrepared hides the whole overlay half a second later.
 */
package com.taobao.tdvideo.video.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.core.utils.ToastUtils;
import com.taobao.tdvideo.video.R;
import com.taobao.tdvideo.video.api.LiveDetailModel;
import com.taobao.tdvideo.video.helper.LiveHelper;
import com.taobao.tdvideo.video.listener.ISimpleOnVideoStatusListener;
import com.taobao.tdvideo.video.view.TopBackShareView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 直播状态
 *
 */

public class LiveStatusFrame extends LinearLayout implements IVideoStatusChangeListener, IFrame {

    public TextView mStatusView;
    public TextView mStatusBtnView;
    public TopBackShareView mTopBackShareView;

    private boolean mIsLandScape;
    private SpinKitView mLoadingView;
    private AnyImageView mCoverImageView;

    private TBLiveVideoEngine mVideoEngine;
    private VideoViewManager.IOnVideoStatusListener mOnVideoStatusListener;
    /**
     * Last status code received in onStatusChange. It starts at 0, so a button tap before any
     * status arrives takes the default branch and calls onClickReplay.
     */
    private int mLiveStatus = 0;

    /**
     * Callback for the status button; which method fires depends on the live status current at tap
     * time.
     */
    public interface OnStatusBtnClickListener {
        void onClickRetry();

        void onClickReplay();
    }

    public LiveStatusFrame(Context context) {
        super(context);
        initViews();
    }

    public LiveStatusFrame(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveStatusFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout into this view and caches its children. The empty click listener makes
     * the frame clickable, so taps on the overlay are consumed here instead of reaching views
     * beneath it.
     */
    private void initViews() {
        inflate(getContext(), R.layout.taolive_frame_live_status, this);
        mStatusView = (TextView) findViewById(R.id.live_status_text);
        mStatusBtnView = (TextView) findViewById(R.id.live_status_btn);
        mLoadingView = (SpinKitView) findViewById(R.id.spin_kit);
        mCoverImageView = (AnyImageView) findViewById(R.id.cover_image);
        mTopBackShareView = (TopBackShareView) findViewById(R.id.top_back_share_view);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void init(LiveDetailModel liveDetailModel) {
    }

    /**
     * 初始化相关参数.
     *
     * @param isLandscape 是否横屏
     * @param listener    按钮点击回调
     */
    public void init(boolean isLandscape, @Nullable final OnStatusBtnClickListener listener) {
        mIsLandScape = isLandscape;

        // 按钮点击事件
        mStatusBtnView.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                switch (mLiveStatus) {
                    case 3:
                    case 4:
                        showLoading();
                        if (listener != null)
                            listener.onClickRetry();
                        break;
                    case 5:
                        showLoading();
                        if (listener != null)
                            listener.onClickReplay();
                        break;
                    default:
                        showLoading();
                        if (listener != null)
                            listener.onClickReplay();

                }
            }
        });
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The engine instance is kept in a field so onDetachedFromWindow can unregister from it;
        // detaching therefore depends on this attach having run first.
        mVideoEngine = TBLiveVideoEngine.getInstance();
        mVideoEngine.registerStatusChangeListener(this);

        // 初始化视频相关监听
        if (mOnVideoStatusListener == null) {
            mOnVideoStatusListener = new ISimpleOnVideoStatusListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                    LogUtils.warnWithCaller("what=" + i);
                    // The retry button shown here still acts on mLiveStatus; for example, with
                    // status 1 a tap calls onClickReplay.
                    showErrorMsg("加载失败，点击重试");
                    return super.onError(iMediaPlayer, i, i1);
                }

                @Override
                public void onNetworkChange(boolean isWifi, boolean isMobile) {
                    super.onNetworkChange(isWifi, isMobile);
                    // 未连接wifi
                    if (isMobile)
                        ToastUtils.show(getContext(), "当前为非wifi状态播放");

                }

                @Override
                public void onPrepared() {
                    super.onPrepared();
                    LogUtils.infoCaller();
                    // 不在前台时暂停播放
                    if (!LiveHelper.getInstance().isInFrontGround() && LiveHelper.getInstance().getVideoView() != null) {
                        LiveHelper.getInstance().getVideoView().pause();
                    }
                    // 延时0.5s隐藏loading
                    mCoverImageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    }, 500);
                }
            };
        }
        VideoViewManager.getInstance().registerListener(mOnVideoStatusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mVideoEngine.unRegisterStatusChangeListener(this);
        VideoViewManager.getInstance().unRegisterListener(mOnVideoStatusListener);
    }

    public boolean isLandscape() {
        return mIsLandScape;
    }


    @Override
    public void onStatusChange(int status, Object extra) {
        LogUtils.infoWithCaller("status=" + status);
        mLiveStatus = status;
        /**
         * 0：初始化
         1：初始化成功
         2：初始化失败
         3：主播离开
         4：主播回来
         5：直播结束
         */
        switch (status) {
            case 0:
                LogUtils.infoWithCaller("STATUS_INIT");
                break;
            case 1:
                LogUtils.infoWithCaller("STATUS_INIT_SUCCESS");
                break;
            case 2:
                LogUtils.infoWithCaller("STATUS_INIT_FAIL");
                showErrorMsg("加载失败，点击重试");
                break;
            case 3:
                showAsAnchorLeave();
                break;
            case 4:
                LogUtils.infoWithCaller("STATUS_ANCHOR_BACK");
                break;
            case 5:
                // A null button text makes showErrorMsg hide the button, so an ended live offers
                // no action.
                showErrorMsg("直播已结束", null);
                break;

        }
    }

    private void showAsAnchorLeave() {
        showErrorMsg("主播开小差了, 请稍等片刻", "重试");
    }

    public void showErrorMsg(String errorMsg) {
        showErrorMsg(errorMsg, "重试");
    }

    /**
     * An empty message falls back to the anchor-away text, and a null or empty button text hides
     * the button. The spinner is hidden and the frame is made visible, so this can override an
     * earlier showLoading.
     */
    public void showErrorMsg(String errorMsg, String btnText) {
        mStatusView.setText(TextUtils.isEmpty(errorMsg) ? "主播开小差了, 请稍等片刻" : errorMsg);
        mStatusBtnView.setText(btnText);
        mStatusView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(btnText)) {
            mStatusBtnView.setVisibility(View.GONE);
        } else {
            mStatusBtnView.setVisibility(View.VISIBLE);
        }
        mLoadingView.setVisibility(GONE);
        setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the spinner and makes sure the overlay itself is visible.
     */
    public void showLoading() {
        mLoadingView.setVisibility(VISIBLE);
        mStatusView.setVisibility(GONE);
        mStatusBtnView.setVisibility(GONE);
        setVisibility(View.VISIBLE);
    }

    /**
     * Sets the text and button back to visible but hides the whole frame, so nothing of the
     * overlay remains on screen.
     */
    public void hideLoading() {
        mLoadingView.setVisibility(GONE);
        mStatusView.setVisibility(VISIBLE);
        mStatusBtnView.setVisibility(VISIBLE);
        setVisibility(View.GONE);
    }


    /**
     * Same display as status code 5: the end message with no button.
     */
    public void showEndWithoutReplay() {
        showErrorMsg("直播已结束", null);
    }
}
