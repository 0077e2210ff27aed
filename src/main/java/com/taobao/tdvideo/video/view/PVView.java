/*
 * A text view that shows a page-view count and keeps it current from the live engine's message
 * stream. It registers with TBLiveVideoEngine in onAttachedToWindow and unregisters in
 * onDetachedFromWindow, so updates arrive only while the view is attached. Each accepted message's
 * pageViewCount is formatted through genStr before being set as text.
 */
package com.taobao.tdvideo.video.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;
import com.taobao.tdvideo.video.helper.LiveHelper;

public class PVView extends AppCompatTextView implements TBMessageProvider.IMessageListener{
    public PVView(Context context) {
        super(context);
    }

    public PVView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PVView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Registering on attach rather than in the constructors ties the listener to the window
     * lifetime, paired with the unregister on detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // only join notifications (type 102) carry the page view count
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
            @Override
            public boolean filter(int messageType) {
                return messageType == TBMessageProvider.MSG_TYPE_USER_UPDATE_ITEM;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
    }

    /**
     * Any other message type falls through the switch and leaves the text unchanged.
     */
    @Override
    public void onMessageReceived(int messageType, Object messageData) {
        switch (messageType) {
            case TBMessageProvider.MSG_TYPE_USER_UPDATE_ITEM:
                // The cast assumes a MSG_TYPE_USER_UPDATE_ITEM message carries a JoinNotify. The
                // filter in onAttachedToWindow lets no other type through.
                setText(genStr(((TBLiveMessage.JoinNotify) messageData).pageViewCount));
                break;
        }
    }

    /**
     * Protected so a subclass can change how a raw count is worded. By default it delegates to
     * LiveHelper's getPvStr overload that takes the count.
     */
    protected String genStr(long pv) {
        return  LiveHelper.getInstance().getPvStr(pv);
    }
}
