/* Stand-in for the TaoLive SDK's live room engine (not served by any registry). There is no live
   detail server: start() reports status 0, then enters the room's PowerMsg topic (the live id) and
   reports status 1 with a TBLiveDataModel for that id, or 2 if entering fails. Messages of the
   topic go through the tree's TBMessageProvider to the registered listeners whose filter accepts
   their type (none while paused); end, anchor-leave and anchor-back messages also become status
   5, 3 and 4, and join, like and room-info messages update the model's counters. */
package com.taobao.taolive.sdk.core;

import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.IPowerMsgDispatcher;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.model.common.RoomInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;
import com.taobao.taolive.sdk.utils.TaoLog;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TBLiveVideoEngine {
    public static final int STATUS_INIT = 0;
    public static final int STATUS_INIT_SUCCESS = 1;
    public static final int STATUS_INIT_FAIL = 2;
    public static final int STATUS_ANCHOR_LEAVE = 3;
    public static final int STATUS_ANCHOR_BACK = 4;
    public static final int STATUS_ANCHOR_END = 5;

    /** PowerMsg business code of live rooms. */
    private static final int BIZ_CODE = 1;
    private static final String TAG = "TBLiveVideoEngine";
    private static TBLiveVideoEngine sInstance;

    private final CopyOnWriteArrayList<IVideoStatusChangeListener> mStatusListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<Registration> mMessageListeners = new CopyOnWriteArrayList<>();

    private String mLiveId;
    private String mUserId;
    private String mTopic;
    private TBLiveDataModel mLiveDataModel;
    private Provider mProvider;
    private boolean mPaused;

    private static class Registration {
        final TBMessageProvider.IMessageListener listener;
        final MessageTypeFilter filter;

        Registration(TBMessageProvider.IMessageListener listener, MessageTypeFilter filter) {
            this.listener = listener;
            this.filter = filter;
        }
    }

    /** Lets the engine push PowerMsg messages through the provider's dispatch. */
    private static class Provider extends TBMessageProvider {
        Provider(IMessageListener listener) {
            super(listener);
        }

        void push(PowerMessage message) {
            dispatchPowerMessage(message);
        }
    }

    private final IPowerMsgDispatcher mDispatcher = new IPowerMsgDispatcher() {
        @Override
        public void onDispatch(PowerMessage message) {
            Provider provider = mProvider;
            if (provider != null && message != null && message.topic != null && message.topic.equals(mTopic)) {
                provider.push(message);
            }
        }

        @Override
        public void onError(int code, Object extra) {
            TaoLog.Logi(TAG, "powermsg error " + code);
        }
    };

    private final TBMessageProvider.IMessageListener mProviderListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int type, Object message) {
            onProviderMessage(type, message);
        }
    };

    private TBLiveVideoEngine() {
        PowerMsgService.registerDispatcher(BIZ_CODE, mDispatcher);
    }

    public static synchronized TBLiveVideoEngine getInstance() {
        if (sInstance == null) {
            sInstance = new TBLiveVideoEngine();
        }
        return sInstance;
    }

    public void setParams(String liveId, String userId) {
        mLiveId = liveId;
        mUserId = userId;
    }

    public void start() {
        leaveRoom();
        notifyStatus(STATUS_INIT, null);
        if (mLiveId == null || mLiveId.length() == 0) {
            notifyStatus(STATUS_INIT_FAIL, null);
            return;
        }
        final String topic = mLiveId;
        final TBLiveDataModel model = new TBLiveDataModel();
        model.mRoomInfo = new RoomInfo();
        model.mRoomInfo.roomId = mLiveId;
        model.mVideoInfo = new VideoInfo();
        model.mVideoInfo.liveId = mLiveId;
        model.mVideoInfo.topic = topic;
        model.mVideoInfo.roomNum = mLiveId;
        mTopic = topic;
        mLiveDataModel = model;
        mProvider = new Provider(mProviderListener);
        mProvider.enterChatRoom();
        mProvider.start();
        PowerMsgService.subscribe(BIZ_CODE, topic, currentNick(), "tb", new IPowerMsgCallback() {
            @Override
            public void onResult(int result, Map<String, Object> map, Object... tags) {
                if (mLiveDataModel != model) {
                    return;
                }
                if (result == 1000) {
                    notifyStatus(STATUS_INIT_SUCCESS, model);
                    requestRoomInfo(topic);
                } else {
                    notifyStatus(STATUS_INIT_FAIL, null);
                }
            }
        });
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    public void destroy() {
        leaveRoom();
        mLiveId = null;
        mUserId = null;
        mPaused = false;
    }

    public TBLiveDataModel getLiveDataModel() {
        return mLiveDataModel;
    }

    public void registerStatusChangeListener(IVideoStatusChangeListener listener) {
        if (listener != null && !mStatusListeners.contains(listener)) {
            mStatusListeners.add(listener);
        }
    }

    public void unRegisterStatusChangeListener(IVideoStatusChangeListener listener) {
        mStatusListeners.remove(listener);
    }

    public void registerMessageListener(TBMessageProvider.IMessageListener listener, MessageTypeFilter filter) {
        if (listener == null) {
            return;
        }
        unRegisterMessageListener(listener);
        mMessageListeners.add(new Registration(listener, filter));
    }

    public void unRegisterMessageListener(TBMessageProvider.IMessageListener listener) {
        for (Registration r : mMessageListeners) {
            if (r.listener == listener) {
                mMessageListeners.remove(r);
            }
        }
    }

    /** Chat lines still in the pool; null when there are none. */
    public ArrayList<ChatMessage> getMessagesFromPool(long startMessageId, int count) {
        Provider provider = mProvider;
        return provider == null ? null : provider.getMessagesFromPool(startMessageId, count);
    }

    public void updateReplayMessages(long timestamp) {
        Provider provider = mProvider;
        if (provider != null) {
            provider.updateMessages(timestamp);
        }
    }

    private void leaveRoom() {
        if (mProvider != null) {
            mProvider.stop();
            mProvider = null;
        }
        if (mTopic != null) {
            PowerMsgService.unSubscribe(BIZ_CODE, mTopic, currentNick(), "tb", null);
            mTopic = null;
        }
        mLiveDataModel = null;
    }

    private void requestRoomInfo(final String topic) {
        PowerMsgService.sendRequest(BIZ_CODE, topic, PowerMsgService.REQUEST_TOPIC_STAT, 0, 0, new IPowerMsgCallback() {
            @Override
            public void onResult(int result, Map<String, Object> map, Object... tags) {
                Object data = map == null ? null : map.get("data");
                if (result == 1000 && data instanceof SysBizV1.TopicStat && topic.equals(mTopic)) {
                    SysBizV1.TopicStat stat = (SysBizV1.TopicStat) data;
                    ChatRoomInfo info = new ChatRoomInfo();
                    info.favorNum = stat.digNum;
                    info.onlineCount = stat.onlineNum;
                    info.totalCount = stat.totalNum;
                    onProviderMessage(TBMessageProvider.MSG_TYPE_GET_ROOM_INFO, info);
                }
            }
        });
    }

    private void onProviderMessage(int type, Object message) {
        TBLiveDataModel model = mLiveDataModel;
        VideoInfo video = model == null ? null : model.mVideoInfo;
        if (video != null) {
            if (type == TBMessageProvider.MSG_TYPE_FAVOR && message instanceof Long) {
                video.praiseCount = (Long) message;
            } else if (type == TBMessageProvider.MSG_TYPE_USER_UPDATE_ITEM && message instanceof TBLiveMessage.JoinNotify) {
                video.viewCount = Math.max(video.viewCount, ((TBLiveMessage.JoinNotify) message).pageViewCount);
            } else if (type == TBMessageProvider.MSG_TYPE_GET_ROOM_INFO && message instanceof ChatRoomInfo) {
                video.praiseCount = ((ChatRoomInfo) message).favorNum;
            }
        }
        if (type == TBMessageProvider.MSG_TYPE_LIVE_END) {
            notifyStatus(STATUS_ANCHOR_END, message);
        } else if (type == TBMessageProvider.MSG_TYPE_ANCHOR_LEAVE) {
            notifyStatus(STATUS_ANCHOR_LEAVE, message);
        } else if (type == TBMessageProvider.MSG_TYPE_ANCHOR_BACK) {
            notifyStatus(STATUS_ANCHOR_BACK, message);
        }
        if (mPaused) {
            return;
        }
        for (Registration r : mMessageListeners) {
            if (r.filter == null || r.filter.filter(type)) {
                r.listener.onMessageReceived(type, message);
            }
        }
    }

    private void notifyStatus(int status, Object object) {
        for (IVideoStatusChangeListener listener : mStatusListeners) {
            listener.onStatusChange(status, object);
        }
    }

    private static String currentNick() {
        ILoginStrategy strategy = TBLiveRuntime.getInstance().getLoginStrategy();
        String nick = strategy == null ? null : strategy.getNick();
        return nick == null ? "" : nick;
    }
}
