/*
 * A panel that shows a live session's title, subtitle, status image, PV text and a message filter
 * switch. Call init first: it wires the detail, enter-class and filter controls to an
 * ILiveInfoViewListener, then renders the given LiveDetailModel. renderUI builds the subtitle
 * either from class data in the LiveHelper singleton or from the start time, end time and first
 * anchor. It then picks a status image from the room status and shows the PV text only for status
 * 2. onRefreshTBLiveDataModel renders again from the model LiveHelper holds.
 */
package com.taobao.tdvideo.video.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.taobao.tdvideo.core.external.utils.DateUtils;
import com.taobao.tdvideo.core.orange.OrangeManager;
import com.taobao.tdvideo.core.utils.ListUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.video.LiveBIManager;
import com.taobao.tdvideo.video.R;
import com.taobao.tdvideo.video.api.LiveDetailModel;
import com.taobao.tdvideo.video.helper.LiveHelper;

public class LiveInfoView extends FrameLayout{
    public TextView mTitleView;
    public TextView mSubTitleView;
    private View mRootView;
    public View mEnterClassView;
    public View mShowDetailView;
    private ImageView mLiveStatusView;
    private SwitchButton mFilterMsgView;
    private PVView mPVView;
    private View filterLayout;
    /**
     * Set in renderUI from the business id in class mode, and otherwise left at its last value.
     * The enter-class click passes this value, which is null if it was never set.
     */
    private String mClassLinkUrl;

    public LiveInfoView(@NonNull Context context) {
        super(context);
        initView();
    }

    public LiveInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveInfoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.tdlive_info_view, this);
        mTitleView = findViewById(R.id.title);
        mSubTitleView = findViewById(R.id.subtitle);
        mEnterClassView = findViewById(R.id.enter_class);
        mShowDetailView = findViewById(R.id.show_detail);
        mLiveStatusView = findViewById(R.id.live_status_view);
        mRootView = findViewById(R.id.root_view);
        mFilterMsgView = findViewById(R.id.filter_btn);
        filterLayout = findViewById(R.id.filterLayout);
        mPVView = findViewById(R.id.pv_view);
    }

    public void init(LiveDetailModel liveDetailModel, @NonNull ILiveInfoViewListener listener) {
        mRootView.setVisibility(View.VISIBLE);
        mTitleView.setText(liveDetailModel.getTitle());
        mShowDetailView.setOnClickListener(new OnClickWrapperListener(2000) {
            @Override
            public void onWrapperClick(View v) {
                listener.onShowDetail();
                LiveBIManager.event("button_detail", "");
            }
        });
        mEnterClassView.setOnClickListener(new OnClickWrapperListener(2000) {
            @Override
            public void onWrapperClick(View v) {
                listener.onEnterClass(mClassLinkUrl);
                LiveBIManager.event("button_inclass", "");
            }
        });

        mFilterMsgView.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Log.e("onCheckedChanged", " " + isChecked);
                if (listener != null) {
                    listener.onFilterMessage(isChecked);
                }
            }
        });

        // Listeners are attached before the first render, and calling init again replaces them.
        renderUI(liveDetailModel);
    }

    private void renderUI(LiveDetailModel liveDetailModel) {

        String subtitle;
        // In class mode the subtitle names the class. An exception stops the try block where it
        // occurs, so className can stay empty, giving the prefix alone, and mClassLinkUrl can keep
        // its earlier value.
        if (LiveHelper.getInstance().isBizTypeClass()) {
            mEnterClassView.setVisibility(VISIBLE);
            String className = "";
            try {
                className = LiveHelper.getInstance().getModel().getBusiness().getString("className");
                mClassLinkUrl = OrangeManager.getWeexClassUrl(LiveHelper.getInstance().getModel().getBusiness().getString("id"));
            } catch (Exception e) {
                // 业务信息缺失时保留默认值
            }
            subtitle = "来自：" + className;
        } else {
            mEnterClassView.setVisibility(GONE);
            //开播时间
            subtitle = DateUtils.convertDateFormat(liveDetailModel.getStartTime(), "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm");
            if (!TextUtils.isEmpty(liveDetailModel.getEndTime())) {
                subtitle = subtitle + "-" + DateUtils.convertDateFormat(liveDetailModel.getEndTime(), "yyyy-MM-dd HH:mm:ss", "HH:mm");
            }

            if (!ListUtils.isEmpty(liveDetailModel.getAnchor())) {
                // Only the first anchor is shown.
                subtitle = subtitle + "  主播: " + liveDetailModel.getAnchor().get(0).getAlias();
            }
        }

        // Every render sets the PV text and hides it; only the status 2 branch below makes it
        // visible again.
        mPVView.setText(LiveHelper.getInstance().getPvStr());
        mPVView.setVisibility(View.GONE);


        // Status 0 shows the preview image and 1 the living image. Status 2 shows the replay image
        // when a replay URL exists and the end image otherwise. Any other value shows the end
        // image.
        if (liveDetailModel.getRoomStatus() == 0) {
            mLiveStatusView.setImageResource(R.drawable.tdlive_preview_text);
        } else if(liveDetailModel.getRoomStatus() == 1) {
            mLiveStatusView.setImageResource(R.drawable.tdlive_living_text);
        } else if(liveDetailModel.getRoomStatus() == 2){
            if (!TextUtils.isEmpty(liveDetailModel.getReplayUrl())) {
                mLiveStatusView.setImageResource(R.drawable.tdlive_reply_text);
            } else {
                mLiveStatusView.setImageResource(R.drawable.tdlive_end_text);
            }
            mPVView.setVisibility(View.VISIBLE);
        } else {
            mLiveStatusView.setImageResource(R.drawable.tdlive_end_text);
        }
        // A null subtitle is shown as empty text.
        mSubTitleView.setText(subtitle==null?"":subtitle);
    }

    /**
     * This uses the model held by LiveHelper, not the one passed to init, so LiveHelper must
     * already hold one. The listeners stay as init left them.
     */
    public void onRefreshTBLiveDataModel() {
        renderUI(LiveHelper.getInstance().getModel());
    }

    /**
     * Called from the controls wired in init: the class link, which may be null, the detail
     * button, and every change of the switch state.
     */
    public interface ILiveInfoViewListener {
        void onEnterClass(String classUrl);
        void onShowDetail();
        void onFilterMessage(boolean isChecked);
    }

    /**
     * INVISIBLE keeps the switch area's space in the layout, so the views around it do not shift.
     */
    public void hideFilterBtn(){
        filterLayout.setVisibility(View.INVISIBLE);
    }
}
