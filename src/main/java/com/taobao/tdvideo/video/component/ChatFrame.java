/*
 * Shows a live room's chat in a RecyclerView, merging three sources: history pages fetched over
 * HTTP on pull-down, messages pushed through TBLiveVideoEngine's listener, and the user's own
 * sends shown at once. Pushed text messages are buffered in mStoreMessageList and drained every
 * 300 ms by a WeakHandler loop that initViews and resume start; pause, destroy and detaching stop
 * it. Pushed custom messages go straight to onGetMessages. Own sends are kept in mMineChatList so
 * one matching server echo per send is dropped. mCurrentType filters the display, and history
 * paging follows mStartLoadMessageId, which reloadMessage resets to "0" so the next reply replaces
 * the list.
 */
package com.taobao.tdvideo.video.component;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.external.utils.DateUtils;
import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.core.http.DataParser;
import com.taobao.tdvideo.core.http.ErrorCode;
import com.taobao.tdvideo.core.http.SimpleAnyHttpListener;
import com.taobao.tdvideo.core.utils.AnyImageLoadHelper;
import com.taobao.tdvideo.core.utils.ListUtils;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.core.utils.ViewUtils;
import com.taobao.tdvideo.video.R;
import com.taobao.tdvideo.video.adapter.ChatAdapter;
import com.taobao.tdvideo.video.api.CustomerMessageListModel;
import com.taobao.tdvideo.video.api.CustomerMessageListParam;
import com.taobao.tdvideo.video.api.LiveDetailModel;
import com.taobao.tdvideo.video.helper.LiveHelper;
import com.taobao.tdvideo.video.helper.PowerMsgHelper;
import com.taobao.tdvideo.video.model.ChatMessageWrapper;
import com.taobao.tdvideo.video.model.CommonCustomerMessage;
import com.taobao.tdvideo.video.model.CommonMessageWrapper;
import com.taobao.tdvideo.video.model.CustomerMessageWrapper;
import com.taobao.tdvideo.video.model.TDLiveUser;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * handleMessage and isLandscape are the overridden interface methods; the WeakHandler calls back
 * into handleMessage.
 */
public class ChatFrame extends LinearLayout implements IHandler, IFrame {

    private static final String TAG = ChatFrame.class.getSimpleName();
    /**
     * The what code of the looper tick; handleMessage reposts it after each run, so the loop
     * repeats until the handler's pending messages are removed.
     */
    private static final int MSG_GET_CHAT_MESSAGES = 1000;
    /**
     * the delay time (ms) of get new chat messages from chat pool.
     */
    private static final int DEFAULT_GET_CHAT_MESSAGES_DELAY = 300;
    private TRecyclerView mMsgRecyclerView;
    private ChatAdapter mAdapter;
    /**
     * Holds this frame and dispatches to handleMessage; destroy and onDetachedFromWindow set it to
     * null, and startLooper rebuilds it.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    private TextView mBottomMsgTipsView;
    /**
     * Cursor for getMessages, moved to the id of the last message in each pool batch and reset to
     * 0 by reset.
     */
    private Long mStartMessageId = 0L;
    /**
     * Set at the end of view setup in initViews rather than on window attach; resume, pause and
     * destroy act only when it is true.
     */
    private boolean mIsAttatched = false;
    /**
     * Batch size that getMessages passes to getMessagesFromPool.
     */
    private static final int DEFAULT_GET_CHAT_MESSAGES_COUNT = 5;
    /**
     * Last state reported by onScrollStateChanged; onGetMessages scrolls to the end only while
     * this is SCROLL_STATE_IDLE.
     */
    private int mRecyclerViewState = RecyclerView.SCROLL_STATE_IDLE; // 不一定准确
    private boolean mAlive = false;
    private boolean mIsAutoScrollToEnd = false;
    /**
     * Set when messages are appended at the bottom, cleared by renderBottomUnReadMessageTips once
     * the list reaches the bottom; it drives the new-message tip.
     */
    private boolean mHasNewMsg;
    /**
     * Guards init so the first history page is requested once per instance.
     */
    boolean isFirstLoad = true;
    /**
     * True until the first successful history reply; while true, a prepended page also scrolls to
     * the end. reloadMessage sets it back to true.
     */
    boolean isFirstLoadHistory = true;

    private View mContentView;

    /**
     * Pushed text messages wait here until the next looper tick hands them to onGetMessages as one
     * batch.
     */
    private List<ChatMessageWrapper> mStoreMessageList = new ArrayList<>();
    /**
     * The user's sends that still expect a server echo; checkIsMyMessage removes one entry per
     * matching echo.
     */
    private List<ChatMessageWrapper> mMineChatList = new ArrayList<>();

    private Context mContext;
    /**
     * List given to ChatAdapter's constructor.
     */
    private List<ChatMessageWrapper> mChatList = new ArrayList<>();


    /**
     * Both constructors keep the context, which loadHistoryMessage casts to Activity, and build
     * the views, which also starts the looper.
     */
    public ChatFrame(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public ChatFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    /**
     * Created in handleMsgRecyclerViewPullLoadMore; history replies enable its pull-down while
     * pages keep coming and disable it when a page is empty.
     */
    DragToRefreshFeature feature;

    boolean mLandscape;

    /**
     * Inflates the layout into this view and wires the adapter to a vertical LinearLayoutManager.
     * The looper starts here, before the view is attached, so draining begins at construction.
     */
    private void initViews() {
        mContentView = inflate(getContext(), R.layout.taolive_frame_message, this);
        mMsgRecyclerView = (TRecyclerView) mContentView.findViewById(R.id.msg_list);
        mBottomMsgTipsView = (TextView) findViewById(R.id.bottom_new_message_tips);
        mAdapter = new ChatAdapter(mChatList);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mMsgRecyclerView.setLayoutManager(manager);
        mMsgRecyclerView.setAdapter(mAdapter);
        mMsgRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Recorded so onGetMessages can tell whether the user is dragging or flinging
                // before it scrolls.
                mRecyclerViewState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll re-evaluates the tip, so reaching the bottom by hand hides it.
                renderBottomUnReadMessageTips();
            }
        });

        handleMsgRecyclerViewPullLoadMore(mMsgRecyclerView);

        mIsAttatched = true;
        startLooper();

        mBottomMsgTipsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the tip scrolls to the newest message; the resulting onScrolled calls
                // then hide the tip at the bottom.
                scrollToEnd();
            }
        });
    }

    /**
     * Builds two sample messages with item types 0 and 1 and appends them; a user id that does not
     * parse leaves mUserId unset.
     */
    private void mockData() {
        List<ChatMessageWrapper> dataList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ChatMessage chatMsgDo = new ChatMessage();
            chatMsgDo.mUserNick = "王小贱 " + i;
            chatMsgDo.mContent = "敌人还有30秒到达战场，稳住，我们能赢 +"+i;
            try {
                chatMsgDo.mUserId = Long.parseLong(UserLogin.getUserId());
            } catch (Exception e) {
            }
            ChatMessageWrapper chatModel = new ChatMessageWrapper(chatMsgDo);
            chatModel.setItemType(i % 2 == 0 ? 0 : 1);
            dataList.add(chatModel);
        }
        mAdapter.addData(dataList);
        mAdapter.notifyDataSetChanged();

    }

    //渲染未读消息
    private void renderBottomUnReadMessageTips() {
        // No new messages hides the tip; new messages while already at the bottom count as read,
        // so the flag is cleared and the tip hidden; otherwise the tip shows.
        if (!mHasNewMsg) {
            mBottomMsgTipsView.setVisibility(View.GONE);
        } else if (ViewUtils.isReachedBottom(mMsgRecyclerView)) {
            mHasNewMsg = false;
            mBottomMsgTipsView.setVisibility(View.GONE);
        } else {
            mBottomMsgTipsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the first call requests history; both arguments are not used here.
     */
    public void init(boolean isLandscape, LiveDetailModel liveDetailModel) {
        if (isFirstLoad) {
            isFirstLoad = false;
            loadHistoryMessage();
        }
    }

    public void sendMessage(String userName, String message) {

        // showMessage is true when the user or the whole room is banned; then nothing goes to the
        // server, but the message is still shown locally below.
        boolean showMessage = LiveHelper.getInstance().isBanned() || LiveHelper.getInstance().isAllBanned();

        ChatMessageWrapper chatModel = null;
        // Anchors and assistants send type 1 and see a CommonCustomerMessage; everyone else sends
        // type 99 and sees a ChatMessage built from their nick and user id.
        if (LiveHelper.getInstance().isTypeAnchorOrAssistants(TBLiveRuntime.getInstance().getLoginStrategy().getUserId())) {
            CommonCustomerMessage commonCustomerMessage = new CommonCustomerMessage(1);
            commonCustomerMessage.data = new CommonCustomerMessage.CommonDataModel(message, "");
            chatModel = new ChatMessageWrapper(commonCustomerMessage);

            if (!showMessage) {
                sendChatApi(message, 1);
            }
        } else {
            if (!showMessage) {
                sendChatApi(message, 99);
            }

            String userNick = TBLiveRuntime.getInstance().getLoginStrategy().getNick();
            ChatMessage chatMessage = ChatMessage.createConventionMessage(userNick, message, R.color.taolive_chat_color1);

            try {
                chatMessage.mUserId = Long.parseLong(TBLiveRuntime.getInstance().getLoginStrategy().getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            chatModel = new ChatMessageWrapper(chatMessage);
        }

        // Recorded before display so the server's echo of this text is recognised and skipped by
        // checkIsMyMessage.
        mMineChatList.add(chatModel);
        // With mCurrentType 1, a ChatMessage is not added, matching the filter in onGetMessages;
        // the scroll still happens.
        if (mCurrentType != 1 || !(chatModel.getChatModel() instanceof ChatMessage)) {
            mAdapter.addData(chatModel);
            mAdapter.notifyDataSetChanged();
        }
        scrollToEnd();
    }

    /**
     * Wraps the text in a CommonCustomerMessage of the given type and sends it for the current
     * live id through PowerMsgHelper, with null as the last argument.
     */
    private void sendChatApi(String message, int type) {
        CommonCustomerMessage msg = new CommonCustomerMessage(type);
        msg.data = new CommonCustomerMessage.CommonDataModel(message, "");

        PowerMsgHelper.sendCustomerMessageByApi(LiveHelper.getInstance().getModel().getId(),
                new CustomerMessageWrapper(msg), null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach and removed on detach, so pushed messages arrive only while
        // the view is in a window.
        TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int messageType) {
                // Only text (MSG_TYPE_TXT) and custom (MSG_TYPE_DEFAULT) messages reach
                // mMessageListener.
                if (messageType == TBMessageProvider.MSG_TYPE_DEFAULT ||
                        messageType == TBMessageProvider.MSG_TYPE_TXT) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The handler is dropped as well, which ends the loop; resume builds a new one through
        // startLooper.
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
        if (mIsAttatched && mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private TBMessageProvider.IMessageListener mMessageListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int messageType, Object data) {
            // Text messages are buffered in mStoreMessageList and rendered in batches by the
            // looper. MSG_TYPE_DEFAULT messages are rendered at once through onGetMessages.
            if (messageType == TBMessageProvider.MSG_TYPE_TXT) {
                // A user id that does not parse as a long drops the whole message.
                TextPowerMessage message = (TextPowerMessage) data;
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.mContent = message.text;
                chatMessage.mUserNick = message.from;
                try {
                    chatMessage.mUserId = Long.parseLong(message.userId);
                } catch (Exception e) {
                    return;
                }
                // Content starting with this fixed three-character prefix is marked FOLLOW and
                // never queued, so it is not shown; other text is queued unless it is the echo of
                // the user's own send.
                if (!TextUtils.isEmpty(chatMessage.mContent) && chatMessage.mContent.startsWith("\u2042\u2230\u23c7")) {
                    chatMessage.mType = ChatMessage.MessageType.FOLLOW;
                } else {
                    chatMessage.mType = ChatMessage.MessageType.TXT;
                    if (!checkIsMyMessage(chatMessage)) {
                        mStoreMessageList.add(new ChatMessageWrapper(chatMessage));
                    }
                }
            } else if (messageType == TBMessageProvider.MSG_TYPE_DEFAULT) {
                PowerMessage msg = (PowerMessage) data;
                String jsonStr = new String(msg.data);
                LogUtils.infoWithCaller("jsonStr=" + jsonStr);
                // The payload bytes are decoded with the platform default charset and parsed by
                // fastjson; only ret is read afterwards.
                final CommonMessageWrapper msgWrapper = com.alibaba.fastjson.JSON.parseObject(jsonStr, CommonMessageWrapper.class);
                if (msgWrapper.ret != null) {
                    // Cases 1, 6 and 7 fall through into one branch, and 99 shares the default
                    // branch, so every type other than 2 to 5 is shown at once unless it is an own
                    // echo. Types 2 to 5 only update ban flags, and only when toUid is the current
                    // user.
                    switch (msgWrapper.ret.type) {
                        case 1:
                            // 主播消息
                        case 6:
                            // 公告消息
                        case 7:
                            // 购物车
                            if (!checkIsMyMessage(msgWrapper.ret)) {
                                // Double-brace initialisation makes an anonymous ArrayList
                                // subclass holding the one wrapped message.
                                onGetMessages(new ArrayList<ChatMessageWrapper>() {{
                                    add(new ChatMessageWrapper(msgWrapper.ret));
                                }});
                            }
                            break;
                        case 99:
                            // 客户消息
                        default:
                            if (!checkIsMyMessage(msgWrapper.ret)) {
                                onGetMessages(new ArrayList<ChatMessageWrapper>() {{
                                    add(new ChatMessageWrapper(msgWrapper.ret));
                                }});
                            }
                            break;
                        case 2:
                            //禁言
                            if (LiveHelper.getInstance().isCurrentUser(msgWrapper.ret.toUid)) {
                                // Ban state is stored on the shared model as the string "1"; case
                                // 3 stores "0", and cases 4 and 5 do the same for the room-wide
                                // flag.
                                LiveHelper.getInstance().getModel().setIsBanned("1");
                            }
                            break;
                        case 3:
                            //取消禁言
                            if (LiveHelper.getInstance().isCurrentUser(msgWrapper.ret.toUid)) {
                                LiveHelper.getInstance().getModel().setIsBanned("0");
                            }
                            break;
                        case 4:
                            //全体禁言
                            if (LiveHelper.getInstance().isCurrentUser(msgWrapper.ret.toUid)) {
                                LiveHelper.getInstance().getModel().setIsAllBanned("1");
                            }
                            break;
                        case 5:
                            //取消全体禁言
                            if (LiveHelper.getInstance().isCurrentUser(msgWrapper.ret.toUid)) {
                                LiveHelper.getInstance().getModel().setIsAllBanned("0");
                            }
                            break;

                    }
                }
            }

        }
    };

    /**
     * While mStartLoadMessageId equals this sentinel, a successful history reply clears the
     * adapter before adding its page.
     */
    private String START_MESSAGE_ID = "0";
    /**
     * History cursor, set to the createTime of the last item in each reply and reset by
     * reloadMessage.
     */
    private String mStartLoadMessageId = START_MESSAGE_ID;
    /**
     * 0 (TYPE_NORMAL) shows everything; 1 (TYPE_ANCHOR_ONLY) hides ChatMessage items. Any non-zero
     * value requests the anchor-only scope.
     */
    private int mCurrentType;

    /**
     * Clears the pool cursor and every shown item and makes the list visible; the history cursor
     * and mMineChatList are kept.
     */
    public void reset() {
        mStartMessageId = 0L;
        mMsgRecyclerView.setVisibility(VISIBLE);
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void setOnTouchListener(OnTouchListener onTouchListener) {
        // Touch listeners go to the inner RecyclerView, not to this layout.
        mMsgRecyclerView.setOnTouchListener(onTouchListener);
    }


    public void hide() {
        mMsgRecyclerView.setVisibility(View.GONE);
    }


    public void show() {
        mMsgRecyclerView.setVisibility(View.VISIBLE);
    }


    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_GET_CHAT_MESSAGES:
                ArrayList<ChatMessageWrapper> list = new ArrayList<>();
                // Copying then clearing hands the whole buffer to onGetMessages as one batch and
                // empties it for the next tick.
                list.addAll(mStoreMessageList);
                mStoreMessageList.clear();

                if (list.size() > 0) {
                    onGetMessages(list);
                }

                // Reposts every 300 ms even when nothing was queued; only
                // removeCallbacksAndMessages in pause, destroy or detach stops the loop.
                mHandler.sendEmptyMessageDelayed(MSG_GET_CHAT_MESSAGES, DEFAULT_GET_CHAT_MESSAGES_DELAY);
                break;
            default:
                break;
        }
    }

    /**
     * Reads up to five messages after startMessageId from the engine's pool, keeps non-empty text
     * as TXT, marks prefixed text FOLLOW and drops it, and moves mStartMessageId to the last
     * pooled id even if that message was dropped. For example, a batch with ids 11 to 15 in that
     * order, where 13 is empty, returns four wrappers and sets the cursor to 15.
     */
    private ArrayList<ChatMessageWrapper> getMessages(long startMessageId) {
        ArrayList<ChatMessage> list = TBLiveVideoEngine.getInstance().getMessagesFromPool(startMessageId, DEFAULT_GET_CHAT_MESSAGES_COUNT);
        ArrayList<ChatMessageWrapper> messages = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (ChatMessage message : list) {
                if (!TextUtils.isEmpty(message.mContent) && message.mContent.startsWith("\u2042\u2230\u23c7")) {
                    message.mType = ChatMessage.MessageType.FOLLOW;
                } else if (!TextUtils.isEmpty(message.mContent)) {
                    message.mType = ChatMessage.MessageType.TXT;
                    messages.add(new ChatMessageWrapper(message));
                }
            }

            mStartMessageId = list.get(list.size() - 1).mMessageId;
        }
        return messages;
    }


    /**
     * With mCurrentType 1 only items whose model is not a ChatMessage pass, and a fully filtered
     * batch leaves the adapter untouched; otherwise the whole batch is appended.
     */
    private void onGetMessages(List<ChatMessageWrapper> list) {
        if (mCurrentType == 1) {
            List<ChatMessageWrapper> removeSelf = new ArrayList<>();
            for (ChatMessageWrapper model : list) {
                if (!(model.getChatModel() instanceof ChatMessage)) {
                    removeSelf.add(model);
                }
            }
            if (!removeSelf.isEmpty()) {
                onGetMessages(removeSelf, false);
            }
        } else {
            onGetMessages(list, false);
        }
    }

    /**
     * @param needTop 加载更多需要置顶
     */
    private void onGetMessages(List<ChatMessageWrapper> list, boolean needTop) {
        // Measured before the insert, since added rows would move the list away from the bottom.
        // needTop prepends a history page and leaves mHasNewMsg alone; otherwise rows are appended
        // and flagged for the tip.
        boolean needBottom = ViewUtils.isNearBottom(mMsgRecyclerView);
        if (needTop) {
            mAdapter.addData(0, list);
        } else {
            mHasNewMsg = true;
            mAdapter.addData(list);
        }
        mAdapter.notifyDataSetChanged();

        // scroll to the end when idle at the bottom, or on the first history load
        if (mRecyclerViewState == RecyclerView.SCROLL_STATE_IDLE && needBottom || (needTop && isFirstLoadHistory)) {
            // Because && binds before ||, the first history page scrolls to the end whatever the
            // scroll state; later pages keep the position and only refresh the tip.
            scrollToEnd();
        } else {
            renderBottomUnReadMessageTips();
        }

    }

    private void scrollToEnd() {
        mMsgRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the view's queue so the scroll runs after the current call; the target
                // is getItemCount, the current item count.
                mMsgRecyclerView.smoothScrollToPosition(mAdapter.getItemCount());
            }
        });
    }

    /**
     * Recreates the handler if destroy or detach cleared it, removes pending ticks so only one
     * loop runs, and fires the first tick at once.
     */
    private void startLooper() {
        if (mHandler == null) {
            mHandler = new WeakHandler(this);
        }
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessage(MSG_GET_CHAT_MESSAGES);
    }


    /**
     * Calling this twice restarts rather than doubles the loop, because startLooper removes
     * pending ticks first.
     */
    public void resume() {
        if (mIsAttatched) {
            startLooper();
        }
    }


    /**
     * Stops the loop but keeps the handler, so resume can restart it.
     */
    public void pause() {
        if (mIsAttatched && mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * Also drops the handler; resume builds a fresh one.
     */
    public void destroy() {
        if (mIsAttatched && mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }


    @Override
    public boolean isLandscape() {
        return mLandscape;
    }

    private void handleMsgRecyclerViewPullLoadMore(final TRecyclerView msgRecyclerView) {
        // Pulling down past the top loads the next older history page; pulling up is turned off.
        feature = new DragToRefreshFeature(getContext(), msgRecyclerView.getOrientation());
        feature.enablePositiveDrag(true);//下拉检测
        feature.enableNegativeDrag(false);//不上拉加载
        feature.setOnDragToRefreshListener(new DragToRefreshFeature.OnDragToRefreshListener() {
            @Override
            public void onDragPositive() {
                loadHistoryMessage();
            }

            @Override
            public void onDragNegative() {

            }
        });
        msgRecyclerView.addFeature(feature);
    }

    /**
     * Synchronized on this frame, but it only builds and sends the request; the reply arrives
     * later through the listener.
     */
    private synchronized void loadHistoryMessage() {
        loadHistoryMessage(buildLiveMessageParam(mCurrentType));
    }

    @NonNull
    private CustomerMessageListParam buildLiveMessageParam(int type) {
        String liveId = LiveHelper.getInstance().getModel().getId();
        // Any type other than TYPE_NORMAL gets the anchor-only scope; pages hold 20 items starting
        // after mStartLoadMessageId.
        String scope = type == ChatFrame.TYPE_NORMAL ? TYPE_NORMAL_STR : TYPE_ANCHOR_ONLY_STR;
        CustomerMessageListParam param =
                new CustomerMessageListParam(liveId, scope, 20, mStartLoadMessageId);
        return param;
    }

    /**
     * Parses the reply by hand: each element of "model" has createTime and a content string that
     * is itself JSON, whose ret object fastjson maps to RetBean. A parse error is printed and the
     * model is returned without setModel having been called.
     */
    private void loadHistoryMessage(final CustomerMessageListParam param) {
        AnyHttpHelper.sendRequestWithParser(param, new DataParser() {
            @Override
            public CustomerMessageListModel parser(String s) {
                CustomerMessageListModel model = new CustomerMessageListModel();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray array = jsonObject.optJSONArray("model");
                    if (array != null && array.length() > 0) {
                        List<CustomerMessageListModel.ModelBean> list = new ArrayList<>(array.length());
                        for (int i = 0; i < array.length(); i++) {
                            jsonObject = array.getJSONObject(i);
                            CustomerMessageListModel.ModelBean modelBean = new CustomerMessageListModel.ModelBean();
                            String time = jsonObject.optString("createTime");
                            String content = jsonObject.optString("content");
                            jsonObject = new JSONObject(content);
                            modelBean.setContent(com.alibaba.fastjson.JSON.parseObject(jsonObject.optString("ret"), CustomerMessageListModel.RetBean.class));
                            modelBean.setCreateTime(time);
                            list.add(modelBean);
                        }
                        model.setModel(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return model;

            }
        }, new SimpleAnyHttpListener<CustomerMessageListModel>((Activity) mContext) {
            @Override
            public void onSuccess(CustomerMessageListModel customerMessageListModel) {
                // A cursor still at "0" marks the first page of a load or reload, so old items are
                // cleared before the page is added.
                if (mStartLoadMessageId.equals(START_MESSAGE_ID)) {
                    mAdapter.getData().clear();
                }
                if (customerMessageListModel != null && customerMessageListModel.getModel() != null
                        && customerMessageListModel.getModel().size() > 0) {
                    List<CustomerMessageListModel.ModelBean> model = customerMessageListModel.getModel();
                    List<ChatMessageWrapper> newData = new ArrayList<>(model.size());
                    for (CustomerMessageListModel.ModelBean modelBean : model) {

                        CommonCustomerMessage commonCustomerMessage = new CommonCustomerMessage();
                        CustomerMessageListModel.RetBean retBean = modelBean.getContent();
                        CustomerMessageListModel.RetBean.DataBean dataBean = modelBean.getContent().getData();
                        commonCustomerMessage.data = new CommonCustomerMessage.CommonDataModel(dataBean.getContent(),
                                dataBean.getImgUrl(), dataBean.linkUrl, dataBean.price);
                        commonCustomerMessage.fromUid = retBean.getFromUid();
                        commonCustomerMessage.fromNick = retBean.getFromNick();
                        commonCustomerMessage.type = retBean.getType();
                        newData.add(new ChatMessageWrapper(commonCustomerMessage));
                    }
                    // Reversed before prepending; the cursor takes the createTime of the last item
                    // as returned. For example, a reply ordered c, b, a shows a, b, c above the
                    // existing rows and the next request starts after a's createTime.
                    Collections.reverse(newData);
                    mStartLoadMessageId = model.get(model.size() - 1).getCreateTime();
                    onGetMessages(newData, true);
                    feature.enablePositiveDrag(true);//下拉检测
                } else {
                    // An empty or missing page still goes through onGetMessages so the first-load
                    // scroll applies, then pull-down loading is turned off.
                    List<ChatMessageWrapper> data = new ArrayList<>();
                    onGetMessages(data, true);
                    feature.enablePositiveDrag(false);
                }

                // If nothing is shown after this page, one greeting is added instead.
                if (ListUtils.isEmpty(mAdapter.getData())) {
                    addDefaultAnnounces();
                }
                // Cleared only on success; onError leaves it set, so the next successful reply
                // still counts as the first.
                isFirstLoadHistory = false;

            }

            @Override
            public void onError(ErrorCode errorCode) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull-down refresh indicator when the request finishes.
                if (feature != null) {
                    feature.onDragRefreshComplete();
                }
            }
        });

    }

    /**
     * Adds one type 6 greeting only when roomStatus is 0 or 1, authored by the first anchor if
     * any; alias wins over nick, and a missing picture falls back to an avatar URL built from the
     * user id.
     */
    private void addDefaultAnnounces() {
        if (LiveHelper.getInstance().getModel().getRoomStatus() == 0
                || LiveHelper.getInstance().getModel().getRoomStatus() == 1) {
            CommonCustomerMessage commonCustomerMessage = new CommonCustomerMessage(6);
            ChatMessageWrapper chatMessageWrapper = new ChatMessageWrapper(commonCustomerMessage);

            if (!ListUtils.isEmpty(LiveHelper.getInstance().getModel().getAnchor())) {
                TDLiveUser user = LiveHelper.getInstance().getModel().getAnchor().get(0);
                commonCustomerMessage.fromUid = user.getTbUid();
                commonCustomerMessage.fromNick = (!TextUtils.isEmpty(user.getAlias())) ? user.getAlias() : user.getNick();
                commonCustomerMessage.fromAvatar = TextUtils.isEmpty(user.getPicUrl()) ? AnyImageLoadHelper.getAvatarUrl(user.getTbUid()) : user.getPicUrl();
            }

            if (LiveHelper.getInstance().getModel().getRoomStatus() == 0) {
                // Seconds until startTime, parsed as yyyy-MM-dd HH:mm:ss. Under 60, including a
                // start already past, uses the immediate wording; otherwise it is split with
                // truncation. For example 90061 seconds gives 1 day, leaving 3661, then 1 hour,
                // leaving 61, then 1 minute.
                long timeLeftSec = (DateUtils.parseDateToMillis(LiveHelper.getInstance().getModel().getStartTime(), "yyyy-MM-dd HH:mm:ss") - System.currentTimeMillis()) / 1000;
                String formatString = "";
                if (timeLeftSec < 60) {
                    formatString = "马上";
                } else if (timeLeftSec < 3600) {
                    formatString = String.format("在%s分钟后", timeLeftSec / 60);
                } else if (timeLeftSec < 86400) {
                    int hours = (int) (timeLeftSec / 3600);
                    int mins = (int) ((timeLeftSec - (hours * 3600)) / 60);
                    formatString = String.format("在%s小时%s分钟后", hours, mins);
                } else {
                    int days = (int) (timeLeftSec / 86400);
                    int hours = (int) ((timeLeftSec - ((days * 86400))) / 3600);
                    int mins = (int) ((timeLeftSec - (days * 86400) - (hours * 3600)) / 60);
                    formatString = String.format("在%s天%s小时%s分钟后", days, hours, mins);
                }
                commonCustomerMessage.data.content = String.format("亲爱的%s，本节直播会%s开启，记得来观看哦~！", LiveHelper.getInstance().getCurrentUserNick(), formatString);

            } else if (LiveHelper.getInstance().getModel().getRoomStatus() == 1) {
                commonCustomerMessage.data.content = String.format("亲爱的%s，目前正在直播中，有问题要多和老师互动哦~！", LiveHelper.getInstance().getCurrentUserNick());
            }
            mAdapter.addData(chatMessageWrapper);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes only the display filter; unlike reloadMessage it neither refetches nor clears.
     */
    public void setmCurrentType(int mCurrentType) {
        this.mCurrentType = mCurrentType;
    }

    /**
     * Values for mCurrentType, setmCurrentType and reloadMessage.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ANCHOR_ONLY = 1;
    // 支持的消息类型, 1主播 , 6公告 , 7购物车 , 99用户聊天
    private static final String TYPE_NORMAL_STR = "1,6,7,99";
    private static final String TYPE_ANCHOR_ONLY_STR = "1,6,7";
    private List<Integer> mSupportCustomerMsgTypeList = new ArrayList<Integer>() {{
        add(1);
        add(6);
        add(7);
    }};

    /**
     * Switches the filter and restarts paging at the sentinel, so the reply replaces the list and
     * scrolls to the end as a first load does.
     */
    public void reloadMessage(int type) {
        isFirstLoadHistory = true;
        mStartLoadMessageId = START_MESSAGE_ID;
        mCurrentType = type;
        loadHistoryMessage(buildLiveMessageParam(type));
    }

    /**
     * Compares the pushed message's user id, as a string, and text against pending own sends.
     */
    private boolean checkIsMyMessage(ChatMessage msg) {
        return checkIsMyMessage(String.valueOf(msg.mUserId), msg.mContent);
    }

    private boolean checkIsMyMessage(CommonCustomerMessage msg) {
        return checkIsMyMessage(msg.fromUid, msg.data.content);
    }

    /**
     * Matches only when uid is the current user, then removes the first pending send with equal
     * content, so each send hides one echo. For example, two identical sends hide two echoes, and
     * a third echo is shown.
     */
    private boolean checkIsMyMessage(String uid, String content) {
        boolean isMyMessage = false;

        if (LiveHelper.getInstance().isCurrentUser(uid) && !mMineChatList.isEmpty()) {
            for (int position = 0; position < mMineChatList.size(); position++) {
                ChatMessageWrapper msgModel = mMineChatList.get(position);
                String msgContent = "";
                if (msgModel.getChatModel() instanceof ChatMessage) {
                    msgContent = ((ChatMessage) msgModel.getChatModel()).mContent;
                } else if (msgModel.getChatModel() instanceof CommonCustomerMessage) {
                    msgContent = ((CommonCustomerMessage) msgModel.getChatModel()).data.content;
                }

                if (content.equals(msgContent)) {
                    mMineChatList.remove(position);
                    isMyMessage = true;
                    break;
                }
            }
        }

        return isMyMessage;
    }
}
