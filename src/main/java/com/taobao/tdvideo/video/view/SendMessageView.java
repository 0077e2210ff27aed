/*
 * An input bar for a live room: a comment field, a goods button with a red dot, and a favor button
 * with a count. User actions go to an ISendMessageViewListener given through setListener, and the
 * favor count is read back from a FavorFrame given through init. While attached, it listens to the
 * live engine for favor and room-info messages and to LiveCourseHelper for course changes, which
 * show or clear the goods dot. Until setListener and init are called, listener callbacks are
 * skipped and the favor count is never rendered.
 */
package com.taobao.tdvideo.video.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.video.LiveBIManager;
import com.taobao.tdvideo.video.R;
import com.taobao.tdvideo.video.component.FavorFrame;
import com.taobao.tdvideo.video.helper.LiveCourseHelper;

public class SendMessageView extends FrameLayout implements LiveCourseHelper.OnDataChangedListener {

    private EditText mEditView;
    private View mShowGoodsView;
    private TextView mFavorView;
    private View mGoodsDotView;
    /**
     * Null-checked before every use, so the bar works without a listener; actions are then only
     * handled locally.
     */
    private ISendMessageViewListener mListener;
    /**
     * Source of the displayed favor count. It is null until init runs, and while null
     * renderFavorCount does nothing.
     */
    private FavorFrame mFavorFrame;

    /**
     * One callback per user action: trimmed non-empty text sent from the keyboard, a favor tap,
     * opening goods, and a tap on the comment field.
     */
    public interface ISendMessageViewListener {

        void onSubmitMsg(String content);

        void onSendFavor();

        void onShowGoods();

        void onShowChatFloatView();

    }

    public SendMessageView(Context context) {
        super(context);
        initViews();
    }

    public SendMessageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SendMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.tdlive_view_send_message, this);
        mEditView = (EditText) findViewById(R.id.content);
        mShowGoodsView = findViewById(R.id.show_goods_btn);
        mFavorView = (TextView) findViewById(R.id.favor_btn);

        mGoodsDotView = findViewById(R.id.goods_red_dot);

        // Opening goods hides the dot locally, then asks LiveCourseHelper to clear it as well.
        // Unlike the comment field's wrapper, this one is given 2000.
        mShowGoodsView.setOnClickListener(new OnClickWrapperListener(2000) {
            @Override
            public void onWrapperClick(View v) {
                showGoods();
                LiveCourseHelper.getInstance().notifyClearRedDot();
                LiveBIManager.event("button_bag", String.valueOf(""));
            }
        });
        mFavorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doFavor();
                LiveBIManager.event("button_wow", String.valueOf(""));
            }
        });
        // Only IME_ACTION_SEND is consumed. Returning false for other actions leaves them to the
        // editor's default handling.
        mEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean ret = false;
                if (i == EditorInfo.IME_ACTION_SEND) {
                    submit();
                    ret = true;
                }
                return ret;
            }
        });
        // A tap on the field is not handled here. It is reported as onShowChatFloatView when a
        // listener is set.
        mEditView.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                if (mListener != null) {
                    mListener.onShowChatFloatView();
                }
                LiveBIManager.event("button_comment", String.valueOf(""));
            }
        });
    }


    /**
     * Null-safe because the dot view comes from the layout; false uses GONE, so the dot takes no
     * space.
     */
    public void showGoodsDotView(boolean show) {
        if (mGoodsDotView != null) {
            mGoodsDotView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * The favor goes to the listener first. The count is not incremented locally but re-read from
     * mFavorFrame after a delay.
     */
    private void doFavor() {
        if (mListener != null) {
            mListener.onSendFavor();
        }
        renderFavorCount();
    }

    private void showGoods() {
        showGoodsDotView(false);
        if (mListener != null) {
            mListener.onShowGoods();
        }
    }

    /**
     * Whitespace-only input sends nothing and leaves the field as it is. Otherwise the trimmed
     * text, for example "  hi " sent as "hi", goes to the listener, and the field is cleared even
     * without a listener.
     */
    private void submit() {
        if (TextUtils.isEmpty(mEditView.getText().toString().trim())) {
        } else {

            if (mListener != null) {
                mListener.onSubmitMsg(mEditView.getText().toString().trim());
            }
            mEditView.setText("");
        }

    }

    /**
     * Toggles the comment field and favor button together; the goods button and its dot are not
     * affected.
     */
    public void hideChat(boolean hide) {
        if (hide) {
            mEditView.setVisibility(GONE);
            mFavorView.setVisibility(GONE);
        } else {
            mEditView.setVisibility(VISIBLE);
            mFavorView.setVisibility(VISIBLE);
        }
    }

    public void setListener(ISendMessageViewListener listener) {
        this.mListener = listener;
    }

    /**
     * Any course data change shows the goods dot. It stays until showGoods or onClearRedDot hides
     * it.
     */
    @Override
    public void onCourseDataChanged() {
        showGoodsDotView(true);
    }

    @Override
    public void onClearRedDot() {
        if (mGoodsDotView != null) {
            mGoodsDotView.setVisibility(GONE);
        }
    }

    /**
     * The int passes through GlobalUtils.formatCount, so the shown text need not be the raw
     * number.
     */
    public void setFavorCount(int favorCount) {
        if (mFavorView != null) {
            mFavorView.setText(GlobalUtils.formatCount(favorCount));
        }
    }


    /**
     * Kept in a field so the exact instance registered on attach can be unregistered on detach.
     */
    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int messageType, Object messageData) {
            // MSG_TYPE_FAVOR and MSG_TYPE_GET_ROOM_INFO both trigger the same re-read of the count
            // from mFavorFrame.
            if (messageType == TBMessageProvider.MSG_TYPE_FAVOR) {
                renderFavorCount();
            } else if (messageType == TBMessageProvider.MSG_TYPE_GET_ROOM_INFO) {
                renderFavorCount();
            }
        }
    };

    /**
     * The read is posted on mFavorView with a 100 ms delay, so it runs on the UI thread and after
     * the triggering event has been handled. Nothing happens unless both mFavorView and
     * mFavorFrame are set.
     */
    private void renderFavorCount() {
        if (mFavorView != null && mFavorFrame != null) {
            mFavorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setFavorCount(mFavorFrame.getFavorCount());
                }
            }, 100);
        }
    }

    /**
     * Stores the FavorFrame whose getFavorCount supplies every rendered count. Until this runs,
     * favor taps and messages never change the text.
     */
    public void init(FavorFrame mRightAreaParent) {
        this.mFavorFrame = mRightAreaParent;
    }

    /**
     * Also joins LiveCourseHelper's listeners, which is how onCourseDataChanged and onClearRedDot
     * reach this view; both registrations are undone in onDetachedFromWindow.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // refresh the favor count on message types 1002 and 1014
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int messageType) {
                return messageType == TBMessageProvider.MSG_TYPE_FAVOR ||
                        messageType == TBMessageProvider.MSG_TYPE_GET_ROOM_INFO;
            }
        });
        LiveCourseHelper.getInstance().addOnDataChangedListener(this);
    }

    /**
     * Removes exactly the two registrations made in onAttachedToWindow, using the same listener
     * instances.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
        LiveCourseHelper.getInstance().removeOnDataChangedListener(this);
    }
}
