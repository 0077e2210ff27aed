/*
 * Builds the chat tab of a live room: a chat list, a like frame, an info header, a send bar, a
 * preview reminder and a float layout for overlays. initializeView finds the views and registers a
 * message listener; init(model) must follow, since it wires the views to the model and their
 * callbacks. Send-bar callbacks post chat messages and likes to the model's topic or open the
 * course list or a chat overlay; info-view callbacks open the detail overlay, route to class links
 * or filter the chat. Type 1019 messages are parsed from JSON into courses for LiveCourseHelper
 * until onDetach removes the listener, and back presses close any overlay first.
 */
package com.taobao.tdvideo.video.fragment;

import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.tdvideo.core.TDBaseFragment;
import com.taobao.tdvideo.core.router.RouterHelper;
import com.taobao.tdvideo.core.utils.ListUtils;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.video.LiveBIManager;
import com.taobao.tdvideo.video.R;
import com.taobao.tdvideo.video.api.LiveDetailModel;
import com.taobao.tdvideo.video.component.ChatFrame;
import com.taobao.tdvideo.video.component.FavorFrame;
import com.taobao.tdvideo.video.contorller.LiveChatFloatController;
import com.taobao.tdvideo.video.contorller.LiveClassListViewFloatController;
import com.taobao.tdvideo.video.contorller.LiveDetailViewFloatController;
import com.taobao.tdvideo.video.helper.LiveCourseHelper;
import com.taobao.tdvideo.video.helper.LiveHelper;
import com.taobao.tdvideo.video.model.ClassModel;
import com.taobao.tdvideo.video.model.CommonCustomerMessage;
import com.taobao.tdvideo.video.model.CommonMessageWrapper;
import com.taobao.tdvideo.video.view.LiveInfoView;
import com.taobao.tdvideo.video.view.LivePreViewRemindView2;
import com.taobao.tdvideo.video.view.SendMessageView;

public class LiveChatFragment extends TDBaseFragment {

    private ChatFrame mChatFrame;
    private LiveInfoView mLiveInfoView;
    private FavorFrame mFavorFrame;
    private SendMessageView mSendMessageView;
    private LiveDetailModel mDataModel;
    private FrameLayout mFloatLayout;
    private LivePreViewRemindView2 mRemindView;
    private View mRemindLineView;

    /**
     * Both controllers are created once per fragment and reused each time their overlay is opened.
     */
    private LiveClassListViewFloatController mLiveClassListViewController = new LiveClassListViewFloatController();
    private LiveDetailViewFloatController mLiveDetailViewController = new LiveDetailViewFloatController();

    public LiveChatFragment() {

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.tdlive_fragment_chat;
    }

    @Override
    protected void initializeView(View rootView) {
        super.initializeView(rootView);
        mRemindView = (LivePreViewRemindView2) rootView.findViewById(R.id.live_preview_remind);
        mRemindLineView = rootView.findViewById(R.id.live_preview_remind_line);
        mLiveInfoView = (LiveInfoView) rootView.findViewById(R.id.live_info_view);
        mChatFrame = (ChatFrame) rootView.findViewById(R.id.chat_frame_stub);
        mFavorFrame = (FavorFrame) rootView.findViewById(R.id.favor_frame_stub);
        mSendMessageView = (SendMessageView) rootView.findViewById(R.id.send_message_view);
        mFloatLayout = (FrameLayout) rootView.findViewById(R.id.float_layout);

        mFavorFrame.hideFavorBtn();
        registerListeners();
    }

    /**
     * Needs initializeView to have run and a non-null model, since every view and the model are
     * used without checks.
     */
    public void init(LiveDetailModel dataModel) {
        this.mDataModel = dataModel;
        if (mDataModel.getRoomStatus() == 2 ||
                mDataModel.getRoomStatus() == 3 || LiveHelper.getInstance().isAllBanned()) {
            //已直播或者全员禁言,无法发消息不需要显示聊天工具条
            mSendMessageView.hideChat(true);
            showVideoPlayCompleteState();
        } else {
            //其他情况显示
            mSendMessageView.hideChat(false);
        }
        mChatFrame.init(false, mDataModel);
        mFavorFrame.init(false, mDataModel);
        // The send bar is handed the like frame so its like action can work through it.
        mSendMessageView.init(mFavorFrame);

        mSendMessageView.setListener(new SendMessageView.ISendMessageViewListener() {

            @Override
            public void onSubmitMsg(String message) {
                mChatFrame.sendMessage(mDataModel.getTopic(), message);
            }

            @Override
            public void onSendFavor() {
                mFavorFrame.sendFavor(mDataModel.getTopic());
            }

            @Override
            public void onShowGoods() {
                mLiveClassListViewController.attachView(mFloatLayout);
            }

            @Override
            public void onShowChatFloatView() {
                // A fresh controller is built on every open, unlike the course-list and detail
                // controllers kept in fields.
                LiveChatFloatController controller = new LiveChatFloatController();
                controller.attachView(mFloatLayout, new LiveChatFloatController.ILiveChatFloatControllerListener() {
                    @Override
                    public void submitMsg(String message) {
                        mChatFrame.sendMessage(mDataModel.getTopic(), message);
                    }
                });
            }
        });

        // The preview reminder and its divider show only when the room status is 0 and there is at
        // least one preview URL.
        if (mDataModel.getRoomStatus() == 0 && !ListUtils.isEmpty(mDataModel.getPreUrlList())) {
            mRemindView.setVisibility(View.VISIBLE);
            mRemindLineView.setVisibility(View.VISIBLE);
        } else {
            mRemindView.setVisibility(View.GONE);
            mRemindLineView.setVisibility(View.GONE);
        }

        mLiveInfoView.init(mDataModel, new LiveInfoView.ILiveInfoViewListener() {

            @Override
            public void onShowDetail() {
                mLiveDetailViewController.attachView(mFloatLayout);
            }

            @Override
            public void onEnterClass(String url) {
                RouterHelper.openScheme(getContext(), url);
            }

            @Override
            public void onFilterMessage(boolean isShow) {
                // Turning the filter on reloads with type 1 and off with type 0, and the analytics
                // event records "1" or "2" to match.
                mChatFrame.reloadMessage(isShow ? 1 : 0);
                LiveBIManager.event("button_onlyanchor", isShow ? "1" : "2");
            }
        });

        mRemindView.init(mDataModel);
    }

    /**
     * Skips everything while mFavorFrame is null, that is before initializeView has found the
     * views.
     */
    public void onRefreshTBLiveDataModel() {
        if (mFavorFrame != null) {
            mFavorFrame.onRefreshTBLiveDataModel();
            mLiveInfoView.onRefreshTBLiveDataModel();
            mRemindView.onRefreshTBLiveDataModel();

            if(TBLiveVideoEngine.getInstance().getLiveDataModel() != null) {
                if (TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo != null) {
                    // The praise count is only applied when the engine holds both a data model and
                    // its video info, and is cast to int for the send bar.
                    mSendMessageView.setFavorCount((int) TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo.praiseCount);
                }
            }
        }
    }

    /**
     * Returns true when an overlay was closed, so the caller should not handle the back press
     * further; the course list is closed through its controller so its attached state resets,
     * while any other overlay is removed from the layout outright.
     */
    public boolean handlerOnBackPressed() {

        if (mFloatLayout != null && mFloatLayout.getChildCount() > 0) {
            if (mLiveClassListViewController.isAttached()){
                mLiveClassListViewController.detachView();
            } else {
                mFloatLayout.removeAllViews();
            }

            return true;
        }

        return false;
    }

    public void showVideoPlayCompleteState() {
        mLiveInfoView.hideFilterBtn();
        mChatFrame.setmCurrentType(1);
    }

    private void showClassRedDot() {
        if (mSendMessageView != null) {
            mSendMessageView.showGoodsDotView(true);
        }
    }

    private void registerListeners() {
        // The filter limits delivery to type 1019, so the listener below only sees those messages.
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int i) {
                // 插入商品
                return i == 1019;
            }
        });
    }

    private void unRegisterListeners() {
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
    }

    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int i, Object o) {
            if (i == 1019) {
                PowerMessage pm = (PowerMessage) o;
                // The payload bytes are decoded with the platform default charset before JSON
                // parsing.
                String jsonStr = new String(pm.data);
                LogUtils.infoWithCaller("jsonStr=" + jsonStr);
                CommonMessageWrapper commonMessageWrapper = JSON.parseObject(jsonStr, CommonMessageWrapper.class);
                // Messages without ret, and types other than 7, are dropped.
                if (commonMessageWrapper.ret != null) {
                    CommonCustomerMessage.CommonDataModel model = commonMessageWrapper.ret.data;
                    switch (commonMessageWrapper.ret.type) {
                        case 7:     // 插入商品
                            ClassModel classModel = new ClassModel("", model.content, model.price, model.imgUrl, model.linkUrl);
                            LiveCourseHelper.getInstance().addNewCourse(classModel);
                            break;
                    }
                }
            }
        }
    };

    /**
     * Removes the listener that initializeView registered, so the engine stops calling into a
     * detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        unRegisterListeners();
    }
}
