/*
 * Turns incoming PowerMessage envelopes from a live room into typed events for one
 * IMessageListener. Callers pass a message to dispatchPowerMessage, which posts it to a lazily
 * created WeakHandler; handleMessage then hands it to handlePowerMessage. handlePowerMessage
 * branches on the envelope's numeric type, decodes the payload as a plain string, a JSON object or
 * a protobuf, and calls onMessageReceived with one of the MSG_TYPE_ codes, sometimes more than
 * once for a single message. Text messages are also kept in a timestamp-keyed pool, which
 * getMessagesFromPool reads into ChatMessage items while leaving out the logged-in user's own
 * lines. stop drops the listener, so later messages reach no one until setMessageListener is
 * called again.
 */
package com.taobao.taolive.sdk.model;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.taobao.tao.powermsg.common.CountPowerMessage;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.tao.powermsg.common.Utils.SortedFixedSizeMap;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.model.common.AuctionSliceItem;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.UserAvatar;
import com.taobao.taolive.sdk.model.message.BarrageMessage;
import com.taobao.taolive.sdk.model.message.BiffMessage;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.LiveEndMessage;
import com.taobao.taolive.sdk.model.message.LiveGiftMessage;
import com.taobao.taolive.sdk.model.message.LiveInteractiveMessage;
import com.taobao.taolive.sdk.model.message.LiveSystemMessage;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;
import com.taobao.taolive.sdk.utils.ActionUtils;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.MsgUtil;
import com.taobao.taolive.sdk.utils.TaoLog;
import com.taobao.taolive.sdk.utils.WeakHandler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class TBMessageProvider implements IHandler {
    private static final String TAG = TBMessageProvider.class.getSimpleName();
    protected IMessageListener   mMessageListener;

    /**
     * The MSG_TYPE_ codes are the first argument passed to IMessageListener.onMessageReceived, not
     * the wire types that handlePowerMessage branches on. For example, wire type 10001 becomes
     * MSG_TYPE_SYSTEM (100), and may also produce a second, more specific code.
     */
    public static final int MSG_TYPE_SYSTEM        = 100;
    public static final int MSG_TYPE_SYSTEM_STUDIO = 101;
    public static final int MSG_TYPE_USER_UPDATE_ITEM = 102;   // 进场通知原始消息
 
    public static final int MSG_TYPE_TXT  = 1000;
    public static final int MSG_TYPE_PRODUCT = 1001;
    public static final int MSG_TYPE_FAVOR  = 1002;
    public static final int MSG_TYPE_USER_UPDATE  = 1003;
    public static final int MSG_TYPE_LIVE_END  = 1004;
    public static final int MSG_TYPE_ENTER_SUCCESS  = 1005;
    public static final int MSG_TYPE_ENTER_FAIL = 1006;
    public static final int MSG_TYPE_ANCHOR_LEAVE = 1007;//业务消息 主播敬请期待
    public static final int MSG_TYPE_ANCHOR_BACK = 1008;//业务消息 主播已回到直播间
    public static final int MSG_TYPE_GIFT  = 1009;
    public static final int MSG_TYPE_PRODUCT_LIST = 1010;//业务消息 多个宝贝消息
    public static final int MSG_TYPE_CLOSE_SHOWCASE = 1011;//业务消息 关闭橱窗
    public static final int MSG_TYPE_TRADE_SHOW  = 1012;  // 业务消息 发过商品链接
 
    public static final int MSG_TYPE_GET_USERS     = 1013;  // 业务消息 全部用户列表
    public static final int MSG_TYPE_GET_ROOM_INFO = 1014;  // 业务消息 话题详情
 
    public static final int MSG_TYPE_INTERACTIVE   = 1015;  // 互动消息，直接转化成LiveInteractiveMessage
    public static final int MSG_TYPE_SYSTEM_BROADCAST   = 1016;  // 系统广播消息
    public static final int MSG_TYPE_ACTOR_SWITCH   = 1017;  // 主播切换
    public static final int MSG_TYPE_PLAYER_SWITCH  = 1018;  // 播放器切换
    
    public static final int MSG_TYPE_DEFAULT  = 1019;  // 默认无法识别消息类型

    public static final int MSG_TYPE_ANCHOR_BROADCAST = 1020;

    public static final int MSG_TYPE_LINK_LIVE = 1021;

    public static final int MSG_TYPE_BARRAGE = 1022;
    public static final int MSG_TYPE_BIFF = 1023;

    public static final int MSG_TYPE_NOTICE_MSG = 1024;

    public static final int MSG_TYPE_H265_MSG = 1025;

    public static final int MSG_TYPE_NINE_GRID_MSG = 1026;
    public static final int MSG_TYPE_PLAY_ERROR_MSG = 1027;
    public static final int MSG_TYPE_DISPATCH_ERROR = 1028;
    public static final int MSG_TYPE_LINKLIVE_GAME = 1029;

    public static final int MSG_TYPE_PULL_MESSAGE = 1030;
    public static final int MSG_TYPE_SLICE_GOODS = 1032;
    public static final int MSG_TYPE_END_EDIT_ITEM = 1031;
    public static final int MSG_TYPE_SLICE_GOODS_FOR_WEEX = 1033;
    public static final int MSG_TYPE_UPDATE_BROADCASTER_SCORE = 1034;

    public static final int MSG_TYPE_ADDVOTE = 1035;
    public static final int MSG_TYPE_VR_SWITCH_SCENE = 1036;

    protected WeakHandler mHandler = null;
    /**
     * This is the Handler "what" code, which lives in a separate namespace from the listener
     * codes, so sharing the value 1000 with MSG_TYPE_TXT causes no clash.
     */
    private static final int MSG_POWER_MSG = 1000;
    private boolean mPaused = false;
    /**
     * Pool of received text messages keyed by their timestamp, constructed with size 100;
     * getMessagesFromPool reads from it, and enterChatRoom and stop empty it.
     */
    private SortedFixedSizeMap<Long, TextPowerMessage> msgs = new SortedFixedSizeMap<>(100, new
            Comparator<Long>() {
        @Override
        public int compare(Long v1, Long v2) {
            // Returns the sign of the difference: 5 against 3 gives 1, 3 against 5 gives -1, and
            // equal keys give 0.
            long temp       = v1 - v2;
            int  compareNum = 0 == temp ? 0 : (temp > 0 ? 1 : -1);
            return compareNum;
        }
    });

    /**
     * Receives every decoded event. The payload's type depends on the code: a String, a parsed
     * model, a list, a raw envelope, or null.
     */
    public interface IMessageListener {
        void onMessageReceived(int type, Object message);
    }

    public TBMessageProvider(IMessageListener listener) {
        mMessageListener = listener;
    }

    /**
     * A null message is ignored. Otherwise the message rides on an android Message, so
     * handlePowerMessage runs later through handleMessage rather than inside this call.
     */
    protected void dispatchPowerMessage(PowerMessage obj) {
        if (obj != null) {
            // The handler is created on the first dispatch and reused after that.
            if (mHandler == null) {
                mHandler = new WeakHandler(this);
            }
            Message msg = mHandler.obtainMessage(MSG_POWER_MSG);
            msg.obj = obj;
            msg.sendToTarget();
        }
    }

    /**
     * Each wire type sends a fixed listener code, and the payload is decoded first where needed.
     * Only protobuf parse failures are caught here and logged; any other exception goes to the
     * caller.
     */
    protected void handlePowerMessage(PowerMessage msg) {
        TaoLog.Logi(TAG, "handlePowerMessage---");
        try {
            int    msgType = msg.type;
            String data;
            // Text chat is stored in the pool before it is forwarded, so getMessagesFromPool can
            // later return it as ChatMessage items.
            if (msgType == 101) {
                TextPowerMessage message = (TextPowerMessage) msg;
                msgs.put(Long.valueOf(msg.timestamp), message);
                TaoLog.Logi(TAG, "onDispatch  textMessage data = " + message.text);
                if (mMessageListener != null) {
                    mMessageListener.onMessageReceived(MSG_TYPE_TXT, message);
                }
            } else if (msgType == 10001) {
                // The raw JSON string always goes out as MSG_TYPE_SYSTEM first. The subtype read
                // by MsgUtil then decides whether a second, parsed event follows; an unrecognised
                // subtype produces only the raw one.
                data = new String(msg.data);
                TaoLog.Logi(TAG, "onDispatch  systemMsg data = " + data);
                if (null != data) {
                    if (mMessageListener != null) {
                        mMessageListener.onMessageReceived(MSG_TYPE_SYSTEM, data);
                    }
                    //处理结束消息
                    String liveMsgType=MsgUtil.parseLiveSystemMessageType(data);
                    if ("endLiveVideo".equals(liveMsgType)) {
                        if (mMessageListener != null) {
                            LiveEndMessage liveEndMsg = JSON.parseObject(data,LiveEndMessage.class);
                            mMessageListener.onMessageReceived(MSG_TYPE_LIVE_END, liveEndMsg);
                        }
                    }else if("actorswitch".equals(liveMsgType)){
                    	LiveSystemMessage actorswitchMsg = JSON.parseObject(data,LiveSystemMessage.class);
                    	if (mMessageListener != null) {
                        	mMessageListener.onMessageReceived(MSG_TYPE_ACTOR_SWITCH, actorswitchMsg);
                    	}
                    } else if ("playerswitch".equals(liveMsgType)) {
                        LiveSystemMessage actorswitchMsg = JSON.parseObject(data,LiveSystemMessage.class);
                        if (mMessageListener != null) {
                            mMessageListener.onMessageReceived(MSG_TYPE_PLAYER_SWITCH, actorswitchMsg);
                        }
                    } else if ("1".equals(liveMsgType) || "2".equals(liveMsgType) || "3".equals(liveMsgType) ) {
                    	//系统广播 跑马灯之类
                    	LiveSystemMessage systemMsg = JSON.parseObject(data,LiveSystemMessage.class);
                    	// Subtypes "1", "2" and "3" all map to the single
                    	// MSG_TYPE_SYSTEM_BROADCAST code.
                    	if (mMessageListener != null) {
                        	mMessageListener.onMessageReceived(MSG_TYPE_SYSTEM_BROADCAST, systemMsg);
                    	}
                    } else if ("liveVideoPlayerBroadcast".equals(liveMsgType)) {
                        //系统播放广播 播放跑马灯
                        LiveSystemMessage systemMsg = JSON.parseObject(data,LiveSystemMessage.class);
                        if (mMessageListener != null) {
                            mMessageListener.onMessageReceived(MSG_TYPE_ANCHOR_BROADCAST, systemMsg);
                        }

                    }

                }

            } else if (msgType == 10002) {
                // Studio messages work the same way as system ones: the raw string goes out as
                // MSG_TYPE_SYSTEM_STUDIO, then a subtype event may follow.
                data = new String(msg.data);
                TaoLog.Logi(TAG, "onDispatch  studioMsg data = " + data);
                if (data != null) {
                    if (mMessageListener != null) {
                        mMessageListener.onMessageReceived(MSG_TYPE_SYSTEM_STUDIO, data);
                    }

                    String liveMsgType=MsgUtil.parseLiveSystemMessageType(data);
                    if ("liveVideoStreamBreak".equals(liveMsgType)) {
                    	if (mMessageListener != null) {
                            // Stream break and stream restore carry no payload; the listener
                            // receives null.
                            mMessageListener.onMessageReceived(MSG_TYPE_ANCHOR_LEAVE,null);
                    	}
                    }else if("liveVideoStreamRestore".equals(liveMsgType)){
                    	
                    	if (mMessageListener != null) {
                    		mMessageListener.onMessageReceived(MSG_TYPE_ANCHOR_BACK,null);
		            	}
                     }else if ("liveGift".equals(liveMsgType)) {
                    	 //礼物消息
                    	 LiveGiftMessage m  = JSON.parseObject(data, LiveGiftMessage.class);
	                     // The gift's msgId is taken from the envelope timestamp.
	                     m.msgId = msg.timestamp;
                    	 if (mMessageListener != null) {
                             mMessageListener.onMessageReceived(MSG_TYPE_GIFT,m);
                    	}
                    } 
                }
            } else if (msgType == 10004) {
                // The business payload is passed through as a string, with the envelope's
                // messageId attached.
                LiveInteractiveMessage message = new LiveInteractiveMessage();
                message.messageId = msg.messageId;
                message.data = new String(msg.data);
                TaoLog.Logi(TAG, "onDispatch  bizMsg data = " + message.data);
                if (mMessageListener != null) {
                    mMessageListener.onMessageReceived(MSG_TYPE_INTERACTIVE, message);
                }
            } else if (msgType == 10005) {
                TaoLog.Logi(TAG, "onDispatch  joinMsg----");
                // A join notice is a protobuf whose addUsers map goes from user id string to name.
                TBLiveMessage.JoinNotify joinNotify = TBLiveMessage.JoinNotify.parseFrom(msg.data);
                if (null != joinNotify) {
                    Map<String, String> addUsers = joinNotify.addUsers;
                    if (null != addUsers) {
                        List<UserAvatar> userAvatars = new ArrayList<UserAvatar>();
                        // The logged-in user's own id is skipped, so a user is not announced as
                        // joining their own view.
                        for (String key : addUsers.keySet()) {
                            ILoginStrategy loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
                            if (null != loginStrategy && key.equals(loginStrategy.getUserId())) {
                                continue;
                            }

                            UserAvatar avatar = new UserAvatar();
                            // Each key must be a decimal number; a key that is not would throw
                            // NumberFormatException out of this method.
                            avatar.id = Long.parseLong(key);
                            avatar.name = addUsers.get(key);
                            avatar.headImg = ActionUtils.getHeadImageUrl(avatar.id);
                            userAvatars.add(avatar);
                        }
                        // The raw notice goes out before the avatar list, so listeners receive two
                        // events per join message.
                        if (mMessageListener != null) {
                            mMessageListener.onMessageReceived(MSG_TYPE_USER_UPDATE_ITEM, joinNotify);
                            mMessageListener.onMessageReceived(MSG_TYPE_USER_UPDATE, userAvatars);
                        }
                    }
                }
            } else if (msgType == 102) {
                TaoLog.Logi(TAG, "onDispatch  dig----");
                Long count = null;
                // A like count is forwarded only for a CountPowerMessage whose value map holds a
                // "dig" entry; otherwise nothing is sent.
                if (msg instanceof CountPowerMessage) {
                    CountPowerMessage cmsg = (CountPowerMessage) msg;
                    if (null != cmsg.value) {
                        count = cmsg.value.get("dig");
                    }
                    if (mMessageListener != null && null != count) {
                        mMessageListener.onMessageReceived(MSG_TYPE_FAVOR, count);
                    }
                }
            } else if (msgType == 10008) {
                if (null != mMessageListener) {
                    // The protobuf is parsed only when a listener is set. An empty or missing
                    // goods list sends nothing.
                    TBLiveMessage.ShareGoodsListMsg goodList = TBLiveMessage.ShareGoodsListMsg.parseFrom(msg.data);
                    if (goodList != null && goodList.goodsList != null && goodList.goodsList.length > 0) {
                        // The first good alone decides the branch. When its isEdit is "true",
                        // every good is converted and sent as an AuctionSliceItem, followed by the
                        // raw list for the weex code, so two events go out.
                        if ("true".equals(goodList.goodsList[0].isEdit)) {
                            AuctionSliceItem auctionSliceItem = new AuctionSliceItem();
                            auctionSliceItem.liveItemDOList = new ArrayList<>();
                            for (TBLiveMessage.ShareGood good : goodList.goodsList) {
                                LiveItem liveItem = MsgUtil.parseLiveItem(good);
                                auctionSliceItem.liveItemDOList.add(liveItem);
                            }
                            mMessageListener.onMessageReceived(MSG_TYPE_SLICE_GOODS, auctionSliceItem);
                            mMessageListener.onMessageReceived(MSG_TYPE_SLICE_GOODS_FOR_WEEX, goodList);
                        } else {
                            // When the first good's isEdit is anything other than "true", only the
                            // raw list is sent.
                            mMessageListener.onMessageReceived(MSG_TYPE_PRODUCT_LIST, goodList);
                        }
                    }
                }
            } else if (msgType == 10009) {
                if (null != mMessageListener) {
                    mMessageListener.onMessageReceived(MSG_TYPE_CLOSE_SHOWCASE, null);
                }
            } else if (msgType == 10011) {
                TBLiveMessage.EndEditItemMsg endEditItemMsg = TBLiveMessage.EndEditItemMsg.parseFrom(msg.data);
                if (null != mMessageListener) {
                    mMessageListener.onMessageReceived(MSG_TYPE_END_EDIT_ITEM, endEditItemMsg);
                }
            } else if (msgType == 10010) {
                if (null != mMessageListener) {
                    // This passes the envelope's sender nick (from), not the body, and so does the add-vote
                    // branch.
                    mMessageListener.onMessageReceived(MSG_TYPE_TRADE_SHOW, msg.from);
                }
            } else if (msgType == 10021) {
                TaoLog.Logi(TAG, "onDispatch  linkLiveMsg----");
                if (null != mMessageListener) {
                    mMessageListener.onMessageReceived(MSG_TYPE_LINK_LIVE, new String(msg.data));
                }
            } else if (msgType == 20003) {
                //弹幕消息
                if (mMessageListener != null) {
                    BarrageMessage m = JSON.parseObject(new String(msg.data), BarrageMessage.class);
                    m.senderNick = msg.from;
                    mMessageListener.onMessageReceived(MSG_TYPE_BARRAGE, m);
                }
            }else if(msgType==20004){
                //飞花消息
                if (mMessageListener != null) {
                    BiffMessage m = JSON.parseObject(new String(msg.data), BiffMessage.class);
                    mMessageListener.onMessageReceived(MSG_TYPE_BIFF,m);
                }

            }else if(msgType==20002){
                //直播公告消息
                if(mMessageListener!=null){
                    // Notices, like unknown types below, are passed on as the whole envelope
                    // rather than decoded.
                    mMessageListener.onMessageReceived(MSG_TYPE_NOTICE_MSG,msg);
                }
            } else if (msgType == 10099) {
                //高清 又叫h265
                if (mMessageListener != null) {
                    LiveSystemMessage m = JSON.parseObject(new String(msg.data), LiveSystemMessage.class);
                    mMessageListener.onMessageReceived(MSG_TYPE_H265_MSG, m);
                }
            } else if (msgType == 20005) {
                //9宫格
                if (mMessageListener != null) {
                    mMessageListener.onMessageReceived(MSG_TYPE_NINE_GRID_MSG, new String(msg.data));
                }

            } else if (msgType == 10098) {
            	if (mMessageListener != null) {
                    mMessageListener.onMessageReceived(MSG_TYPE_PLAY_ERROR_MSG, new String(msg.data));
                }
            } else if( msgType == 10022){
                  if (mMessageListener != null) {
                      mMessageListener.onMessageReceived(MSG_TYPE_LINKLIVE_GAME,new String(msg.data));
                  }
            }else if( msgType == 10013){
                if (mMessageListener != null) {
                    mMessageListener.onMessageReceived(MSG_TYPE_UPDATE_BROADCASTER_SCORE,new String(msg.data));
                }
            }
            else if( msgType == 10012){
                if (mMessageListener != null) {
                    mMessageListener.onMessageReceived(MSG_TYPE_ADDVOTE,msg.from);
                }
            }
            else if( msgType == 21001){
                if (mMessageListener != null) {
                    mMessageListener.onMessageReceived(MSG_TYPE_VR_SWITCH_SCENE, new String(msg.data));
                }
            }
            else {
                // Any wire type not matched above reaches the listener unchanged under
                // MSG_TYPE_DEFAULT.
                if (mMessageListener != null) {
                    mMessageListener.onMessageReceived(MSG_TYPE_DEFAULT, msg);
                }
            }
        } catch (InvalidProtocolBufferNanoException e) {
            // A malformed protobuf body drops that one message after its stack trace is printed.
            e.printStackTrace();
        }
    }

    public void setMessageListener(IMessageListener listener) {
        mMessageListener = listener;
    }

    /**
     * Does nothing here; the replay subclass overrides it to drive playback by position.
     */
    public void updateMessages(long timestamp) {
    }

    /**
     * Entering a room discards text messages pooled from the previous one.
     */
    public void enterChatRoom() {
        msgs.clear();
    }

    public void exitChatRoom() {
    }

    /**
     * 开始消息检查和分发
     */
    public void start() {
        mPaused = false;
    }

    /**
     * 停止消息获取和分发
     */
    public void stop() {
        mPaused = true;
        // With the listener set to null, every later branch in handlePowerMessage skips its
        // callback.
        mMessageListener = null;
        msgs.clear();
    }

    @Override
    public void handleMessage(Message msg) {
        // Only power messages are posted to this handler; any other code is ignored.
        switch (msg.what) {
            case MSG_POWER_MSG:
                handlePowerMessage((PowerMessage) msg.obj);
                break;
            default:
                break;
        }
    }

    /**
     * Returns null when the pool yields nothing. If every pooled line came from the logged-in
     * user, it returns an empty list instead.
     */
    public ArrayList<ChatMessage> getMessagesFromPool(long timestamp, int count) {
        List<TextPowerMessage> chatMessages = msgs.pollAfter(0L, 3);
        ArrayList<ChatMessage> chatItems    = null;
        if (chatMessages != null && chatMessages.size() > 0) {
            // When no login strategy is set, the comparison is made against "" as the user id.
            String           userId      = "";
            ILoginStrategy   loginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
            if(loginStrategy != null){
                userId = loginStrategy.getUserId();
            }
            chatItems = new ArrayList<ChatMessage>();
            // 跳过当前用户自己发的消息
            for (TextPowerMessage textPowerMessage : chatMessages) {
                // Messages whose userId, as a string, equals the logged-in user id are left out.
                if(!String.valueOf(textPowerMessage.userId).equals(userId)) {
                    ChatMessage chatMessage = MsgUtil.PowerMessageToChatMessage(textPowerMessage);
                    chatItems.add(chatMessage);
                }
            }
        }
        // Each entry is converted by MsgUtil.PowerMessageToChatMessage, and the list keeps the
        // order in which the pool returned them.
        return chatItems;
    }
}
