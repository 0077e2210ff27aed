/*
 * Scrolls announcement text across the screen as a marquee, showing one item at a time from a
 * queue. While attached, it listens to the live engine for message type 1019, parses each payload
 * as a CommonMessageWrapper and queues the content of messages whose inner type is 6.
 * renderAnnounce starts an animation only when the queue is empty. Each animation's end handler
 * removes the head and then plays the next item or hides the frame, so the head of mList is the
 * item on screen. Tapping the text pauses or resumes the scroll, and detaching unregisters the
 * listener, cancels the animation and clears the queue.
 */
package com.taobao.tdvideo.video.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.core.utils.ScreenUtils;
import com.taobao.tdvideo.video.R;
import com.taobao.tdvideo.video.model.CommonCustomerMessage;
import com.taobao.tdvideo.video.model.CommonMessageWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告
 */

public class AnnounceFrame extends FrameLayout {
    private TextView mContentView;
    private ObjectAnimator mObjectAnimator;
    /**
     * Pending announcements in arrival order; index 0 is the one scrolling, and it is removed only
     * when its animation ends.
     */
    private List<String> mList = new ArrayList<>();

    public AnnounceFrame(@NonNull Context context) {
        super(context);
        initView();
    }

    public AnnounceFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AnnounceFrame(@NonNull Context context, @Nullable AttributeSet attrs,
                         @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.tdlive_frame_announce, this);
        mContentView = (TextView) view.findViewById(R.id.announce_text);
        // Toggles between paused and running; a tap after the animation has finished does nothing,
        // because it is then neither paused nor running.
        mContentView.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View view) {
                if (mObjectAnimator != null) {
                    if (mObjectAnimator.isPaused()) {
                        mObjectAnimator.resume();
                    } else if (mObjectAnimator.isRunning()) {
                        mObjectAnimator.pause();
                    }
                }
            }
        });
    }

    private void mockPlay() {
        int count = 1;
        for (int i = 0; i < count; i++) {
            renderAnnounce("短短短短短短");
            renderAnnounce("\u957f\u957f\u957f\u957f\u957f\u957f\n\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\n\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957fend");
            renderAnnounce("\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957f\u957fend");
            renderAnnounce("嘉宾在“美国中小企业论坛”演讲");
        }
    }

    /**
     * Starts the item at once only if the queue is empty; otherwise the current animation's end
     * handler reaches it later. For example, with two items queued, a third goes to index 2 and
     * plays after both have finished.
     */
    private void renderAnnounce(String announce) {
        if (mList.isEmpty()) {
            doAnim(announce);
        }
        mList.add(announce);
    }

    public void doAnim(String announce) {
        if (mContentView != null) {
            // Line breaks are removed so the text measures and scrolls as a single line.
            announce = announce.replaceAll("\n", "");
            mContentView.setText(announce);
            // An UNSPECIFIED spec of size 0 lets the TextView report its natural width, which can
            // exceed the screen for long text.
            int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mContentView.measure(spec, spec);
            int measuredWidth = mContentView.getMeasuredWidth();
            int measuredHeight = mContentView.getMeasuredHeight();

            ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
            // Sizing the view to the measured text lays it out at full length instead of limiting
            // it to the frame's width.
            layoutParams.width = measuredWidth;
            layoutParams.height = measuredHeight;
            mContentView.setLayoutParams(layoutParams);
            setVisibility(VISIBLE);
            // The text starts 20dp past the right screen edge and stops once its own right edge is
            // 20dp beyond the left edge.
            int width = ScreenUtils.getScreenWidth(getContext()) + ScreenUtils.dp2px(getContext(), 20.0F);
            int startX = width;
            int endX = -(measuredWidth + ScreenUtils.dp2px(getContext(), 20.0F));
            // Duration is distance divided by speed. On a 1080 px screen with a 20dp margin of 60
            // px and text 500 px wide, startX is 1140 and endX is -560. That gives 1700 px, so the
            // scroll lasts 34000 ms.
            mObjectAnimator =
                    ObjectAnimator.ofFloat(mContentView, TRANSLATION_X, startX, endX);
            // scroll at a constant speed of 50 px per second
            mObjectAnimator.setDuration((startX - endX) * 1000 / 50);
            // The head is removed here rather than in doAnim, so the queue head always matches the
            // text on screen until the scroll finishes.
            mObjectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mList.remove(0);
                    if (mList.isEmpty()) {
                        setVisibility(GONE);
                    } else {
                        doAnim(mList.get(0));
                    }
                }

            });
            mObjectAnimator.start();
        }
    }

    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int type, Object obj) {
            // Only MSG_TYPE_DEFAULT is handled here, matching the filter passed at registration.
            if (type == TBMessageProvider.MSG_TYPE_DEFAULT) {
                PowerMessage powerMessage = (PowerMessage) obj;
                // Decodes the payload bytes with the platform default charset before JSON parsing.
                String jsonStr = new String(powerMessage.data);
                LogUtils.infoWithCaller("jsonStr=" + jsonStr);

                CommonMessageWrapper messageWrapper = JSON.parseObject(jsonStr,
                        CommonMessageWrapper.class);
                // Messages without a ret block are dropped; of the rest, only inner type 6 is
                // queued for display.
                if (messageWrapper.ret != null) {
                    CommonCustomerMessage.CommonDataModel data = messageWrapper.ret.data;
                    switch (messageWrapper.ret.type) {
                        case 6:
                            renderAnnounce(data.content);
                            break;
                        default:
                            break;
                    }
                }
            }

        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers on every attach, with a filter that passes only message type 1019, so
        // announcements arrive only while the frame is in a window.
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener,
                new MessageTypeFilter() {
                    @Override
                    public boolean filter(int msgType) {
                        if (msgType == 1019) {
                            return true;
                        }

                        return false;
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering first stops new announcements from being queued after the queue is cleared
        // below.
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
        if (mObjectAnimator != null) {
            // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
            // would otherwise pop the queue and start the next item on a detached view.
            mObjectAnimator.removeAllListeners();
            mObjectAnimator.cancel();
            mList.clear();

        }
    }
}
