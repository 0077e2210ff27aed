/*
 * A LinearLayout IFrame that inflates its action layout into itself when constructed, then
 * receives an orientation flag, a live data model and a message helper through init. The frame
 * keeps no other state, and its attach and detach hooks only call through to the superclass.
 */
package com.taobao.tdvideo.video.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.tdvideo.video.R;
import com.taobao.tdvideo.video.helper.PowerMsgHelper;

public class ActionFrame extends LinearLayout implements IFrame {

    boolean mLandscape;
    private TBLiveDataModel mDataModel;
    private PowerMsgHelper mInteractBusiness;
    private View mContentView;

    public ActionFrame(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ActionFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
    private void initViews() {
        // Passing this as the root attaches the inflated views as children, and inflate then
        // returns this frame rather than the layout's own root view.
        mContentView = inflate(getContext(), R.layout.taolive_frame_action, this);
    }

    /**
     * Call after construction; within this class the stored values are never read, so calling it
     * again just replaces them.
     */
    public void init(boolean landscape, TBLiveDataModel dataModel, PowerMsgHelper interactBusiness) {
        mLandscape = landscape;
        this.mDataModel = dataModel;
        this.mInteractBusiness = interactBusiness;

    }

    @Override
    public boolean isLandscape() {
        return false;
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
