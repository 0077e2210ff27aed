/*
 * Shows a remind block with a tip text, a remind button and a page-view count, all inflated from
 * one layout. Each constructor inflates the layout and binds the child views, so init and
 * onRefreshTBLiveDataModel work at any time after construction. init fills the tip with the full
 * remind string and hands the button to LiveRemindHelper. onRefreshTBLiveDataModel pushes
 * LiveHelper's current page-view string into the PVView, which also updates itself from live
 * messages while attached.
 */
package com.taobao.tdvideo.video.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.tdvideo.video.R;
import com.taobao.tdvideo.video.api.LiveDetailModel;
import com.taobao.tdvideo.video.helper.LiveHelper;
import com.taobao.tdvideo.video.helper.LiveRemindHelper;

public class LivePreViewRemindView extends FrameLayout {

    public LivePreViewRemindView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LivePreViewRemindView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LivePreViewRemindView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private TextView mTipsTextView;
    private TextView mTipsBtnView;
    private PVView mPvView;
    private AnyImageView mRemindCoverImageView;

    /**
     * Inflating with this view as root makes the layout's views its children, so findViewById
     * resolves them; a missing id leaves the field null and init or onRefreshTBLiveDataModel would
     * then throw.
     */
    private void initView() {
        inflate(getContext(), R.layout.tdlive_preview_remind, this);
        mTipsTextView = (TextView) findViewById(R.id.remind_text);
        mTipsBtnView = (TextView) findViewById(R.id.remind_btn);
        mPvView = (PVView) findViewById(R.id.pv_view);
    }

    /**
     * Uses the long remind text, where LivePreViewRemindView2 uses the short one; the button's
     * setup is left entirely to LiveRemindHelper.
     */
    public void init(LiveDetailModel model) {
        mTipsTextView.setText(LiveRemindHelper.getRemindStrFull());
        LiveRemindHelper.initRemindView(mTipsBtnView);
    }

    /**
     * Reads the string the LiveHelper singleton already holds, so the count shows before the
     * PVView's next message.
     */
    public void onRefreshTBLiveDataModel() {
        mPvView.setText(LiveHelper.getInstance().getPvStr());
    }
}
