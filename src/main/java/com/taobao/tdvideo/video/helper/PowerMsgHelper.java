/*
 * Wraps PowerMsgService for live chat rooms under one fixed biz code. It reads room stats and
 * paged user lists, subscribes to and leaves topics, sends likes, and sends studio and plain text
 * messages. Custom messages are turned into JSON with fastjson. They go either over the message
 * channel or through an HTTP request. Each PowerMsgService callback counts result 1000 as success
 * and anything else as failure, and calls the caller's listener only when it is non-null. The
 * sender nick comes from the TBLiveRuntime login strategy whenever one is set.
 */
package com.taobao.tdvideo.video.helper;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.core.interfaces.IRoomDataProvider;
import com.taobao.taolive.sdk.model.IEnterListener;
import com.taobao.taolive.sdk.model.ILeaveListener;
import com.taobao.taolive.sdk.model.ISendStudioMessageCallback;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.model.common.UserAvatar;
import com.taobao.taolive.sdk.utils.ActionUtils;
import com.taobao.taolive.sdk.utils.TaoLog;
import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.core.http.ErrorCode;
import com.taobao.tdvideo.core.http.SimpleAnyHttpListener;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.video.api.LiveCustomerMessageParam;
import com.taobao.tdvideo.video.model.CustomerMessageWrapper;
import com.tencent.mm.sdk.platformtools.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PowerMsgHelper {

    private static final String TAG = "PowerMsgHelper";

    /**
     * 获取聊天室信息
     */
    @Deprecated
    public void getChatRoomInfo(String topic, final IRoomDataProvider.IGetChatRoomInfoListener listener) {
        // Passes zero for both cursor and count, since stats are not paged. The callback expects a
        // SysBizV1.TopicStat under the "data" key of the result map.
        PowerMsgService.sendRequest(getBizCode(), topic, 402, 0, 0,
                new IPowerMsgCallback() {
                    @Override
                    public void onResult(int result, Map<String, Object> map, Object... tags) {
                        // A success code whose payload is missing or not a TopicStat still ends in
                        // onGetChatRoomInfoFail below, so the listener always gets exactly one of
                        // the two calls.
                        if (1000 == result) {
                            TaoLog.Logi("InteractBusiness", "getChatRoomInfo SUCCESS");
                            if (map != null) {
                                Object o = map.get("data");
                                if (o instanceof SysBizV1.TopicStat) {
                                    SysBizV1.TopicStat topicStat = (SysBizV1.TopicStat) o;
                                    TaoLog.Logi("InteractBusiness", "TopicStat " + topicStat.totalNum);

                                    // Maps digNum to favorNum, onlineNum to onlineCount and
                                    // totalNum to totalCount.
                                    ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
                                    chatRoomInfo.favorNum = topicStat.digNum;
                                    chatRoomInfo.onlineCount = topicStat.onlineNum;
                                    chatRoomInfo.totalCount = topicStat.totalNum;
                                    if (listener != null) {
                                        listener.onGetChatRoomInfoSuccess(chatRoomInfo);
                                    }
                                    // Returning here keeps the fail callback after the type check
                                    // from also firing.
                                    return;
                                }
                            }
                            if (listener != null) {
                                listener.onGetChatRoomInfoFail();
                            }
                        } else {
                            TaoLog.Logi("InteractBusiness", "getChatRoomInfo FAIL");
                            if (listener != null) {
                                listener.onGetChatRoomInfoFail();
                            }
                        }
                    }
                });
    }

    /**
     * 获取聊天室用户列表
     */
    public void getChatRoomUsers(String topic, final int cursor, final int count,
                                 final ILiveDataProvider.IGetChatRoomUsersListener listener) {
        // Forwards cursor and count so the caller can page through users. For example, cursor 0
        // and count 20 asks for the first page.
        PowerMsgService.sendRequest(getBizCode(), topic, 403,
                cursor, count, new IPowerMsgCallback() {
                    @Override
                    public void onResult(int result, Map<String, Object> map, Object... tags) {
                        if (1000 == result) {
                            TaoLog.Logi("InteractBusiness", "getChatRoomUsers SUCCESS");
                            if (map != null) {
                                Object o = map.get("data");
                                if (o instanceof SysBizV1.TopicUser) {
                                    SysBizV1.TopicUser topicUser = (SysBizV1.TopicUser) o;
                                    // The payload's User array is converted one by one into
                                    // UserAvatar entries, in the order the service returned them.
                                    SysBizV1.TopicUser.User[] tmpAudienceList = topicUser.user;
                                    TaoLog.Logi("InteractBusiness", "TopicUser " + tmpAudienceList.length);

                                    // An empty user array still counts as success and gives the
                                    // listener an empty list.
                                    ArrayList<UserAvatar> userAvatarList = new ArrayList<>();
                                    for (int j = 0; j < tmpAudienceList.length; j++) {
                                        UserAvatar userAvatar = new UserAvatar();
                                        SysBizV1.TopicUser.User u = tmpAudienceList[j];
                                        // The string userId is parsed to a long. The head image
                                        // URL is then built from that numeric id, not taken from
                                        // the payload.
                                        userAvatar.id = Long.parseLong(u.userId);
                                        userAvatar.headImg = ActionUtils.getHeadImageUrl(userAvatar.id);
                                        userAvatarList.add(userAvatar);
                                    }
                                    if (listener != null) {
                                        listener.onGetChatRoomUsersSuccess(userAvatarList);
                                    }
                                    return;
                                }
                            }
                            if (listener != null) {
                                listener.onGetChatRoomUsersFail();
                            }
                        } else {
                            TaoLog.Logi("InteractBusiness", "getChatRoomUsers FAIL");
                            if (listener != null) {
                                listener.onGetChatRoomUsersFail();
                            }
                        }
                    }
                });
    }

    /**
     * 进入聊天室
     * @param topic 话题 id
     * @param listener 监听器
     */
    public void enterChatRoom(String topic, final IEnterListener listener) {
        // Uses the logged-in nick, or an empty string when no login strategy is registered.
        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        // Enter succeeds only on result 1000. Every other code, including other non-error codes,
        // goes to onEnterFail.
        PowerMsgService.subscribe(getBizCode(), topic,
                (loginStrategy != null ? loginStrategy.getNick() : ""), "tb", new IPowerMsgCallback() {
                    @Override
                    public void onResult(int result, Map<String, Object> map, Object... tags) {
                        TaoLog.Logi("InteractBusiness", "subscribe onResult----- result = " + result);
                        if (result == 1000) {
                            if (listener != null) {
                                listener.onEnterSuccess();
                            }
                        } else {
                            if (listener != null) {
                                listener.onEnterFail();
                            }
                        }
                    }
                });
    }

    public void leaveChatRoom(String topic, final ILeaveListener listener) {
        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        // Uses the same biz code, nick source and "tb" argument as enterChatRoom, with the same
        // 1000-or-fail mapping.
        PowerMsgService.unSubscribe(getBizCode(), topic,
                (loginStrategy != null ? loginStrategy.getNick() : ""), "tb", new IPowerMsgCallback() {
                    @Override
                    public void onResult(int result, Map<String, Object> map, Object... tags) {
                        TaoLog.Logi("InteractBusiness", "unSubscribe onResult----- result = " + result);
                        if (result == 1000) {
                            if (listener != null) {
                                listener.onLeaveSuccess();
                            }
                        } else {
                            if (listener != null) {
                                listener.onLeaveFail();
                            }
                        }
                    }
                });
    }

    /**
     * Every PowerMsgService call in this class, and the bizCode field of outgoing messages, uses
     * this single value.
     */
    private static int getBizCode() {
        return 1;
    }

    //点赞
    public void addFavor(String topicId, final long favorNum, IPowerMsgCallback listener) {
        // The double-brace initializer builds a one-entry map. For example, favorNum 3 gives
        // {"dig": 3.0}. The caller's callback is handed straight to the service and receives its
        // raw result.
        PowerMsgService.countValue(getBizCode(), topicId, new HashMap<String, Double>() {{
            put("dig", (double) favorNum);
        }}, false, listener);
    }

    /**
     * 发送直播消息
     */
    public static void sendStudioMessage(String topic, final int msgType,
                                         String content, String[] sendTypeArray, final ISendStudioMessageCallback callback) {
        // Packs the message fields. to takes sendTypeArray as given, and the custom-message paths
        // pass null.
        PowerMessage tPowerMessage = new PowerMessage();
        tPowerMessage.topic = topic;
        tPowerMessage.bizCode = getBizCode();
        tPowerMessage.type = msgType;
        tPowerMessage.to = sendTypeArray;

        // from stays unset when no login strategy exists.
        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            tPowerMessage.from = loginStrategy.getNick();
        }

        try {
            // The content is encoded as UTF-8, which every Java platform supports, so the catch is
            // not reached. A null content sends null data.
            tPowerMessage.data = content != null ? content.getBytes("UTF-8") : null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The callback hands msgType back on both outcomes, so one callback shared by several
        // sends can tell them apart.
        PowerMsgService.sendMessage(getBizCode(), tPowerMessage, new IPowerMsgCallback() {
            @Override
            public void onResult(int result, Map<String, Object> map, Object... tags) {
                if (1000 == result) {
                    if (callback != null) {
                        callback.onSuccess(msgType);
                    }
                    LogUtils.info("InteractBusiness", "sendStudioMessage SUCCESS type = " + msgType);
                } else {
                    if (callback != null) {
                        callback.onFail(msgType);
                    }
                    LogUtils.info("InteractBusiness", "sendStudioMessage FAIL type = " + msgType);
                }
            }
        });
    }

    /**
     * 发送自定义消息
     */
    public static void sendCustomerMessage(String topic,
                                           CustomerMessageWrapper wrapper, final
                                           ISendStudioMessageCallback callback) {
        // The whole wrapper, including its ret envelope, is sent as JSON under message type 33696
        // with no recipient list.
        sendStudioMessage(topic, 33696,
                JSON.toJSONString(wrapper), null, callback);
    }

    /**
     * 发送自定义消息 通过API
     */
    public static void sendCustomerMessageByApi(String topicId, CustomerMessageWrapper wrapper,
                                                final ISendStudioMessageCallback callback) {
        // The same JSON goes out as an HTTP request instead. Success reports 0 instead of a
        // message type. onFail receives the HTTP error code, so callers of this method see codes
        // of a different kind than those from sendCustomerMessage.
        AnyHttpHelper.sendRequest(new LiveCustomerMessageParam(topicId, JSON.toJSONString(wrapper)),
                new SimpleAnyHttpListener<Object>(null) {
            @Override
            public void onSuccess(Object object) {
                LogUtils.infoCaller();
                if (callback != null) {
                    callback.onSuccess(0);
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                LogUtils.infoCaller();
                if (callback != null) {
                    callback.onFail(errorCode.getErrorCode());
                }
            }
        });
    }

    public static void sendMessage(String topic, final String string) {
        // Sends plain text with no caller callback. The result is only logged, so callers cannot
        // learn whether the send worked.
        TextPowerMessage tPowerMessage = new TextPowerMessage();
        tPowerMessage.bizCode = getBizCode();
        tPowerMessage.topic = topic;
        tPowerMessage.text = string;

        ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
        if (loginStrategy != null) {
            tPowerMessage.from = loginStrategy.getNick();
        }

        PowerMsgService.sendText(getBizCode(), tPowerMessage, new IPowerMsgCallback() {
            @Override
            public void onResult(int result, Map<String, Object> map, Object... tags) {
                if (1000 == result) {
                    TaoLog.Logi("InteractBusiness", "sendMessage SUCCESS");
                } else {
                    Log.e("錯誤碼 ", "" + result);
                    TaoLog.Logi("InteractBusiness", "sendMessage FAIL");
                }
            }
        });
    }
}
