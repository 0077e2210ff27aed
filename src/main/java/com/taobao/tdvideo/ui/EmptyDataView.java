/*
 * A vertical, centered placeholder view that inflates an image plus a tip text and lets callers
 * swap either one later on the view's own message queue.
 */
package com.taobao.tdvideo.ui;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmptyDataView extends LinearLayout {

    public ImageView mImageView;

    public TextView mBottomTipsView;

    public EmptyDataView(Context context) {
        super(context);
        initView();
    }

    public EmptyDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmptyDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors call this, so both child references are set whichever constructor the
     * inflater or code uses. The layout is inflated into this view, so its children become this
     * view's direct content.
     */
    private void initView(){
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        inflate(getContext(), R.layout.view_empty_data, this);
        mImageView = (ImageView)findViewById(R.id.empty_image_view);
        mBottomTipsView = (TextView)findViewById(R.id.empty_bottom_tips_view);

    }

    public void setEmptyImage(@DrawableRes final int imageRes){
        // The update is posted rather than applied at once, so it runs after work already queued
        // on the view's handler. If this is called twice before the queue runs, the later image
        // wins, because posted runnables run in order.
        post(new Runnable() {
            @Override
            public void run() {
                if(mImageView != null) mImageView.setImageResource(imageRes);
            }
        });
    }

    /**
     * Deferred the same way as setEmptyImage. A null or empty tips string is passed through to
     * setText unchanged.
     */
    public void setEmptyBottomTips(final String tips){
        post(new Runnable() {
            @Override
            public void run() {
                if(mBottomTipsView != null) mBottomTipsView.setText(tips);
            }
        });
    }

}
