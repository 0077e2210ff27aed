/*
 * Same remind block as LivePreViewRemindView, inflated from a second layout with its own page-view
 * id. It differs only in showing the short remind string. The constructors bind all views, so init
 * and onRefreshTBLiveDataModel can run any time afterwards.
 */
package com.taobao.tdvideo.video.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.tdvideo.video.R;
import com.taobao.tdvideo.video.api.LiveDetailModel;
import com.taobao.tdvideo.video.helper.LiveHelper;
import com.taobao.tdvideo.video.helper.LiveRemindHelper;

public class LivePreViewRemindView2 extends FrameLayout {

    public LivePreViewRemindView2(@NonNull Context context) {
        super(context);
        initView();
    }

    public LivePreViewRemindView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LivePreViewRemindView2(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private TextView mTipsTextView;
    private TextView mTipsBtnView;
    private PVView mPvView;

    /**
     * The page-view count is looked up under a different id than in LivePreViewRemindView. If an
     * id is absent from this layout, the field stays null and the later calls throw.
     */
    private void initView() {
        inflate(getContext(), R.layout.tdlive_preview_remind2, this);
        mPvView = (PVView) findViewById(R.id.remind_pv);
        mTipsTextView = (TextView) findViewById(R.id.remind_text);
        mTipsBtnView = (TextView) findViewById(R.id.remind_btn);
    }

    /**
     * Short remind text here. The button is configured the same way as in the full variant.
     */
    public void init(LiveDetailModel model) {
        mTipsTextView.setText(LiveRemindHelper.getRemindStrShort());
        LiveRemindHelper.initRemindView(mTipsBtnView);
    }

    /**
     * Sets the page-view text at once from LiveHelper. Later changes arrive through PVView's own
     * message listener.
     */
    public void onRefreshTBLiveDataModel() {
        mPvView.setText(LiveHelper.getInstance().getPvStr());
    }
}
