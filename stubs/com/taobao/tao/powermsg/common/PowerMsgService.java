/* Stand-in for the PowerMsg SDK's service (com.taobao.tao.powermsg, not served by any registry).
   There is no message server: topics live in this process. subscribe/unSubscribe join and leave a
   topic, sendMessage/sendText/countValue hand the message to the dispatchers registered for its
   biz code (while someone is subscribed to the topic), and sendRequest answers 402 (topic
   statistics) and 403 (topic users) from what was seen here. Every call answers its callback on
   the main thread with 1000 (success) or a negative code, and reports to MsgLog and MsgMonitor. */
package com.taobao.tao.powermsg.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.tao.messagekit.core.utils.MsgLog;
import com.taobao.tao.messagekit.core.utils.MsgMonitor;
import com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

public class PowerMsgService {
    public static final int RESULT_SUCCESS = 1000;
    public static final int RESULT_BAD_PARAM = -1;
    public static final int RESULT_UNKNOWN_REQUEST = -2;

    public static final int REQUEST_TOPIC_STAT = 402;
    public static final int REQUEST_TOPIC_USER = 403;

    private static final String TAG = "PowerMsgService";
    private static final String MODULE = "powermsg";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<Integer, List<IPowerMsgDispatcher>> DISPATCHERS = new HashMap<>();
    private static final Map<String, Topic> TOPICS = new HashMap<>();
    private static volatile Callable<String> sUserIdSource;

    private static class Topic {
        /** Subscribed members, user id (or nick when no id is known) to nick. */
        final Map<String, String> members = new LinkedHashMap<>();
        final Set<String> everJoined = new HashSet<>();
        final Map<String, Long> counts = new HashMap<>();
    }

    private PowerMsgService() {
    }

    /** Where the logged-in user's id comes from; it marks subscribers and outgoing messages. */
    public static void setUserIdSource(Callable<String> source) {
        sUserIdSource = source;
    }

    public static synchronized void registerDispatcher(int bizCode, IPowerMsgDispatcher dispatcher) {
        List<IPowerMsgDispatcher> list = DISPATCHERS.get(bizCode);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            DISPATCHERS.put(bizCode, list);
        }
        if (dispatcher != null && !list.contains(dispatcher)) {
            list.add(dispatcher);
        }
    }

    public static synchronized void unRegisterDispatcher(int bizCode, IPowerMsgDispatcher dispatcher) {
        List<IPowerMsgDispatcher> list = DISPATCHERS.get(bizCode);
        if (list != null) {
            list.remove(dispatcher);
        }
    }

    public static void subscribe(int bizCode, String topic, String from, String channel,
                                 IPowerMsgCallback callback, Object... tags) {
        if (TextUtils.isEmpty(topic)) {
            answer("subscribe", callback, RESULT_BAD_PARAM, null, tags);
            return;
        }
        synchronized (PowerMsgService.class) {
            Topic t = topic(bizCode, topic, true);
            String key = memberKey(from);
            t.members.put(key, from);
            t.everJoined.add(key);
        }
        MsgLog.i(TAG, "subscribe topic=" + topic + " channel=" + channel);
        answer("subscribe", callback, RESULT_SUCCESS, null, tags);
    }

    public static void unSubscribe(int bizCode, String topic, String from, String channel,
                                   IPowerMsgCallback callback, Object... tags) {
        synchronized (PowerMsgService.class) {
            Topic t = topic(bizCode, topic, false);
            if (t != null) {
                t.members.remove(memberKey(from));
            }
        }
        MsgLog.i(TAG, "unSubscribe topic=" + topic + " channel=" + channel);
        answer("unSubscribe", callback, RESULT_SUCCESS, null, tags);
    }

    /** 402 answers a SysBizV1.TopicStat, 403 a page of SysBizV1.TopicUser, under "data". */
    public static void sendRequest(int bizCode, String topic, int requestType, int pageIndex, int pageSize,
                                   IPowerMsgCallback callback, Object... tags) {
        Map<String, Object> result = new HashMap<>();
        synchronized (PowerMsgService.class) {
            Topic t = topic(bizCode, topic, false);
            if (requestType == REQUEST_TOPIC_STAT) {
                SysBizV1.TopicStat stat = new SysBizV1.TopicStat();
                if (t != null) {
                    Long dig = t.counts.get("dig");
                    stat.digNum = dig == null ? 0 : dig;
                    stat.onlineNum = t.members.size();
                    stat.totalNum = t.everJoined.size();
                }
                result.put("data", stat);
            } else if (requestType == REQUEST_TOPIC_USER) {
                List<SysBizV1.TopicUser.User> users = new ArrayList<>();
                if (t != null) {
                    int skip = Math.max(pageIndex, 0) * Math.max(pageSize, 0);
                    for (Map.Entry<String, String> e : t.members.entrySet()) {
                        // Only members known by a numeric user id are listed.
                        if (!e.getKey().matches("\\d+")) {
                            continue;
                        }
                        if (skip-- > 0) {
                            continue;
                        }
                        if (pageSize > 0 && users.size() >= pageSize) {
                            break;
                        }
                        SysBizV1.TopicUser.User u = new SysBizV1.TopicUser.User();
                        u.userId = e.getKey();
                        u.nick = e.getValue();
                        users.add(u);
                    }
                }
                SysBizV1.TopicUser topicUser = new SysBizV1.TopicUser();
                topicUser.user = users.toArray(new SysBizV1.TopicUser.User[0]);
                result.put("data", topicUser);
            } else {
                answer("request", callback, RESULT_UNKNOWN_REQUEST, null, tags);
                return;
            }
        }
        answer("request", callback, RESULT_SUCCESS, result, tags);
    }

    /** Adds value to the topic's counters and sends the new totals as a CountPowerMessage. */
    public static void countValue(int bizCode, String topic, Map<String, Double> value, boolean immediate,
                                  IPowerMsgCallback callback, Object... tags) {
        if (TextUtils.isEmpty(topic) || value == null) {
            answer("count", callback, RESULT_BAD_PARAM, null, tags);
            return;
        }
        CountPowerMessage message = new CountPowerMessage();
        synchronized (PowerMsgService.class) {
            Topic t = topic(bizCode, topic, true);
            for (Map.Entry<String, Double> e : value.entrySet()) {
                Long old = t.counts.get(e.getKey());
                long add = e.getValue() == null ? 0 : Math.round(e.getValue());
                t.counts.put(e.getKey(), (old == null ? 0 : old) + add);
            }
            message.value = new HashMap<>(t.counts);
        }
        message.bizCode = bizCode;
        message.topic = topic;
        deliver(stamp(message));
        answer("count", callback, RESULT_SUCCESS, null, tags);
    }

    public static void sendMessage(int bizCode, PowerMessage message, IPowerMsgCallback callback, Object... tags) {
        if (message == null || TextUtils.isEmpty(message.topic)) {
            answer("send", callback, RESULT_BAD_PARAM, null, tags);
            return;
        }
        message.bizCode = bizCode;
        deliver(stamp(message));
        answer("send", callback, RESULT_SUCCESS, null, tags);
    }

    public static void sendText(int bizCode, TextPowerMessage message, IPowerMsgCallback callback, Object... tags) {
        if (message != null) {
            message.type = TextPowerMessage.TYPE;
        }
        sendMessage(bizCode, message, callback, tags);
    }

    private static PowerMessage stamp(PowerMessage message) {
        message.timestamp = System.currentTimeMillis();
        if (message.messageId == null) {
            message.messageId = UUID.randomUUID().toString();
        }
        if (message.userId == null) {
            message.userId = currentUserId();
        }
        return message;
    }

    private static void deliver(final PowerMessage message) {
        final List<IPowerMsgDispatcher> targets;
        synchronized (PowerMsgService.class) {
            Topic t = topic(message.bizCode, message.topic, false);
            List<IPowerMsgDispatcher> list = DISPATCHERS.get(message.bizCode);
            if (t == null || t.members.isEmpty() || list == null) {
                return;
            }
            targets = list;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (IPowerMsgDispatcher dispatcher : targets) {
                    dispatcher.onDispatch(message);
                }
            }
        });
    }

    private static void answer(final String point, final IPowerMsgCallback callback, final int result,
                               final Map<String, Object> map, final Object... tags) {
        if (result == RESULT_SUCCESS) {
            MsgMonitor.commitSuccess(MODULE, point);
        } else {
            MsgLog.w(TAG, point + " failed: " + result);
            MsgMonitor.commitFail(MODULE, point, String.valueOf(result), "");
        }
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result, map, tags);
            }
        });
    }

    private static Topic topic(int bizCode, String topic, boolean create) {
        String key = bizCode + "/" + topic;
        Topic t = TOPICS.get(key);
        if (t == null && create) {
            t = new Topic();
            TOPICS.put(key, t);
        }
        return t;
    }

    private static String memberKey(String from) {
        String uid = currentUserId();
        return !TextUtils.isEmpty(uid) ? uid : String.valueOf(from);
    }

    private static String currentUserId() {
        Callable<String> source = sUserIdSource;
        if (source == null) {
            return null;
        }
        try {
            return source.call();
        } catch (Exception e) {
            return null;
        }
    }
}
