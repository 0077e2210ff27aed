/*
 * Like button and counter for a live room. Local taps count at once and are batched: the first tap
 * starts a one-second timer, and when it fires all taps gathered so far go out in one
 * PowerMsgHelper.addFavor call. Counts pushed by the engine animate the label and spawn floating
 * favor icons, and room info or refreshed model data reset the base count. The shown total is the
 * server count plus taps not yet confirmed, computed by calTotalFavorCount from three tap counters
 * that move together.
 */
package com.taobao.tdvideo.video.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.video.R;
import com.taobao.tdvideo.video.api.LiveDetailModel;
import com.taobao.tdvideo.video.helper.PowerMsgHelper;
import com.taobao.tdvideo.video.view.FavorLayout;

import java.util.Map;

public class FavorFrame extends LinearLayout implements IHandler, IFrame {
    /**
     * Cap on floating icons spawned for one server count update.
     */
    private static final int MAX_COUNT = 20;
    private FavorLayout mFavorView;
    public TextView mFavorCountView;
    private View mContentView;
    /**
     * Taps since the last batch was sent; reset when the timer fires.
     */
    private int mMineTmpFavorCount;
    /**
     * Every tap made in this frame.
     */
    private int mMineTotalFavorCount;
    /**
     * Taps confirmed by a result code of 1000.
     */
    private int mMineSubmittedFavorCount;
    /**
     * True when no batch timer is pending.
     */
    private boolean mNeedSendFavor = true;
    private PowerMsgHelper mInteractBusiness = new PowerMsgHelper();
    boolean mLandscape;
    private LiveDetailModel mDataModel;
    public View mSendFavorView;
    /**
     * Latest server count; zero means none has been seen yet, which addFavor treats as the first
     * update.
     */
    private long mLastBizCount = 0;
    /**
     * Running count animation, kept so a new one can cancel it.
     */
    private ValueAnimator mCountAnim;

    public FavorFrame(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FavorFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        mContentView = inflate(getContext(), R.layout.taolive_frame_favor, this);
        mFavorView = (FavorLayout) mContentView.findViewById(R.id.favor_list);
        mFavorCountView = findViewById(R.id.favor_count);

        mSendFavorView = findViewById(R.id.favor_btn);
        mSendFavorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before init are ignored because there is no topic to send to.
                if (mDataModel != null) {
                    sendFavor(mDataModel.getTopic());
                }
            }
        });
    }

    public void init(boolean landscape, LiveDetailModel dataModel) {
        mLandscape = landscape;
        mDataModel = dataModel;
    }

    public void onRefreshTBLiveDataModel() {
        if (TBLiveVideoEngine.getInstance().getLiveDataModel() != null &&
                TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo != null) {
            initBizCount(TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo.praiseCount);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int type) {
                return type == TBMessageProvider.MSG_TYPE_FAVOR ||
                        type == TBMessageProvider.MSG_TYPE_GET_ROOM_INFO;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
    }

    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int type, Object data) {
            if (type == TBMessageProvider.MSG_TYPE_FAVOR) {
                long serverSentFavorCount = (long) data;
                LogUtils.infoWithCaller(String.format("serverFavCount=%s, mMineTotalFavorCount=%s, mMineSubmittedFavorCount=%s", serverSentFavorCount, mMineTotalFavorCount, mMineSubmittedFavorCount));
                // Rendering runs before addFavor, so the animation's target uses the new server
                // count while mLastBizCount still holds the old one, which addFavor then
                // overwrites.
                renderFavorCountWithAnim(serverSentFavorCount);
                addFavor(serverSentFavorCount);
            } else if (type == TBMessageProvider.MSG_TYPE_GET_ROOM_INFO) {
                ChatRoomInfo roomInfo = (ChatRoomInfo) data;
                initBizCount(roomInfo.favorNum);
            }
        }
    };

    public void reset() {
        mFavorView.setVisibility(View.VISIBLE);
    }

    public void addFavor(long bizFavorCount) {
        // Example: last count 50 and new 57 spawns 7 icons; new 90 spawns MAX_COUNT, 20. When no
        // count has been seen yet, 2 icons are spawned whatever the value.
        if (mLastBizCount == 0) {
            // 首次增加
            mFavorView.addFavor(2);
        } else {
            long deltaBizCount = (bizFavorCount - mLastBizCount);
            if (deltaBizCount < MAX_COUNT) {
                mFavorView.addFavor((int) deltaBizCount);
            } else {
                mFavorView.addFavor(MAX_COUNT);
            }
        }
        mLastBizCount = bizFavorCount;
    }

    private void renderFavorCountWithAnim(long bizCount) {
        final long to = calTotalFavorCount(bizCount);
        long from;
        try {
            // Starts from the number on screen so a running animation continues from where it is;
            // unparsable text, such as an empty label, falls back to the total computed from the
            // previous server count.
            from = Long.parseLong(mFavorCountView.getText().toString().trim());
        } catch (Exception e) {
            from = calTotalFavorCount(mLastBizCount);
        }
        LogUtils.infoWithCaller("from=" + from + ", to=" + to);
        LogUtils.infoWithCaller(String.format("mLastBizCount=%s, mMineTotalFavorCount=%s, mMineSubmittedFavorCount=%s", mLastBizCount, mMineTotalFavorCount, mMineSubmittedFavorCount));
        // Cancelling first stops two animators from writing the label at once.
        if (mCountAnim != null) {
            mCountAnim.cancel();
        }
        // A negative starting value is clamped to zero.
        ValueAnimator anim = ValueAnimator.ofInt(from < 0 ? 0 : (int) from, (int) to);
        mCountAnim = anim;
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFavorCountView.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        // Gaps larger than 20 get two seconds: from 100 to 130 runs 2000 ms, from 100 to 110 runs
        // 1000 ms.
        anim.setDuration(((int) (to - from) > 20) ? 2000L : 1000L);
        anim.start();
    }

    private void renderFavorCount(long bizCount) {
        LogUtils.infoWithCaller(String.format("mLastBizCount=%s, mMineTotalFavorCount=%s, mMineSubmittedFavorCount=%s", mLastBizCount, mMineTotalFavorCount, mMineSubmittedFavorCount));
        mFavorCountView.setText(String.valueOf(bizCount));
    }

    public void sendFavor(final String roomId) {
        mFavorView.addFavor();
        mMineTotalFavorCount++;
        mMineTmpFavorCount++;
        // Shows the new total at once without animation, rising by one per tap.
        renderFavorCount(calTotalFavorCount(mLastBizCount));
        if (mNeedSendFavor) {
            mNeedSendFavor = false;
            // Later taps within the window only raise mMineTmpFavorCount; taps at 0, 300 and 700
            // ms become one send of 3 at about 1000 ms.
            mFavorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Captures the batch size so the callback credits exactly what was sent, even
                    // after the counter is reset below.
                    final int tmpCount = mMineTmpFavorCount;
                    mInteractBusiness.addFavor(roomId, mMineTmpFavorCount, new IPowerMsgCallback() {
                        @Override
                        public void onResult(int resultCode, Map<String, Object> map, Object... a) {
                            LogUtils.infoWithCaller("serverFavCount result=" + resultCode);
                            if (resultCode == 1000) {
                                mMineSubmittedFavorCount += tmpCount;
                                // Moving the batch from unsubmitted taps into the server count
                                // leaves the displayed total unchanged. Example: server 100 and 3
                                // taps show 103; after success, 103 + 3 - 3 is still 103.
                                mLastBizCount += tmpCount;
                            }
                        }
                    });
                    // The reset happens right after the send is issued, not after the result, so
                    // taps made during the request start a new batch.
                    mMineTmpFavorCount = 0;
                    mNeedSendFavor = true;
                }
            }, 1000);
        }
    }

    private long calTotalFavorCount(long bizFavorCount) {
        // Example: server count 100 and 5 taps, 3 of them confirmed, gives 102.
        return bizFavorCount + mMineTotalFavorCount - mMineSubmittedFavorCount;
    }

    public void initBizCount(long bizFavorCount) {
        // Animates before storing, so a parse fallback uses the previous server count; storing a
        // non-zero value also makes the next addFavor use the delta path.
        renderFavorCountWithAnim(bizFavorCount);
        mLastBizCount = bizFavorCount;
    }

    @Override
    public boolean isLandscape() {
        return mLandscape;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
    }

    public void hideFavorBtn() {
        mSendFavorView.setVisibility(View.GONE);
        mFavorCountView.setVisibility(View.GONE);
    }

    /**
     * The long total is truncated to int.
     */
    public int getFavorCount() {
        return (int) calTotalFavorCount(mLastBizCount);
    }
}
