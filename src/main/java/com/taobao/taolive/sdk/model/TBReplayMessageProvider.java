/*
 * Plays recorded live-room messages back through the parent's handlePowerMessage as a replay
 * advances. updateMessages takes a playback position in milliseconds and works in one-minute
 * buckets: it fetches the current and next minute from HistoryInfo, keeps only those two buckets,
 * and dispatches entries timed within the last second. Fetches run one at a time; mFetchMinute
 * names the minute in flight and mFetchTaskList queues the rest. onGetSuccess and onGetFail store
 * the result and start the next queued fetch.
 */
package com.taobao.taolive.sdk.model;

import com.taobao.tao.powermsg.common.CountPowerMessage;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.taolive.sdk.replay.HistoryDao;
import com.taobao.taolive.sdk.replay.HistoryInfo;
import com.taobao.taolive.sdk.replay.ReplayPowerMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class TBReplayMessageProvider extends TBMessageProvider implements HistoryInfo.IHistoryInfoListener {
    private static final byte TYPE_POWER_MESSAGE       = 1;
    private static final byte TYPE_TEXT_POWER_MESSAGE  = 2;
    private static final byte TYPE_COUNT_POWER_MESSAGE = 3;

    private String       mReplayId;
    private long         mStartTime;
    private HistoryInfo mHistoryInfo;
    /**
     * Fetched entries per playback minute; dispatchMessages removes entries from the front as it
     * handles them.
     */
    private HashMap<Integer, LinkedList<HistoryDao>> mMessageList = new HashMap<>();
    private LinkedList<Integer> mFetchTaskList = new LinkedList<>();

    private int mCurMinute = -1;
    /**
     * Set to -1 when no fetch is running.
     */
    private int mFetchMinute = -1;

    public TBReplayMessageProvider(String replayId, long startTime, IMessageListener listener) {
        super(listener);
        mReplayId = replayId;
        mStartTime = startTime;
    }

    // 只保留当前分钟和下一分钟的消息
    private void clearMessages(int curMinute){
        // Queued fetches and the current HistoryInfo are dropped, so a minute change starts
        // fetching afresh.
        mFetchTaskList.clear();
        if(mHistoryInfo != null){
            mHistoryInfo.clear();
            mHistoryInfo = null;
        }

        Iterator<Map.Entry<Integer, LinkedList<HistoryDao>>> iter = mMessageList.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry<Integer, LinkedList<HistoryDao>> entry = iter.next();
            // With curMinute 2, only the buckets for minutes 2 and 3 survive.
            if(entry.getKey() != curMinute && entry.getKey() != curMinute + 1){
                iter.remove();
            }
        }
        mFetchMinute = -1;
    }

    private void fetchMessages(int curMinute){
        // A new request starts only when nothing is in flight and nothing is queued; otherwise the
        // minute waits in the queue.
        if(mFetchMinute < 0 && mFetchTaskList.size() <= 0){
            if(mHistoryInfo == null){
                mHistoryInfo = new HistoryInfo();
            }
            mHistoryInfo.getHistoryInfo(mStartTime, mReplayId, curMinute, this);
            mFetchMinute = curMinute;
        }else{
            mFetchTaskList.add(curMinute);
        }
    }

    private void dispatchMessages(int curMinute, long timestamp){
        LinkedList<HistoryDao> currMessages = mMessageList.get(curMinute);
        if(currMessages != null){
            HistoryDao historyDao = currMessages.pollFirst();
            while(historyDao != null){
                // Entries are expected in timeline order. At position 125000, an entry at 124500
                // is dispatched, one at 123000 is dropped unsent, and one at 125000 is put back
                // and stops the loop.
                if(historyDao.getTimeLine() < timestamp){
                    if(historyDao.getTimeLine() > timestamp - 1000) {
                        ReplayPowerMessage.PowerMessage pb = (ReplayPowerMessage.PowerMessage) historyDao.getDao();
                        PowerMessage pm = null;
                        if(pb != null) {
                            switch (historyDao.getDataType()) {
                                case TYPE_TEXT_POWER_MESSAGE:
                                    pm = new TextPowerMessage();
                                    ((TextPowerMessage)pm).a = pb.text;
                                    break;
                                case TYPE_COUNT_POWER_MESSAGE:
                                    pm = new CountPowerMessage();
                                    ((CountPowerMessage)pm).a = pb.value;
                                    break;
                                case TYPE_POWER_MESSAGE:
                                default:
                                    pm = new PowerMessage();
                                    break;
                            }
                            // Every envelope field from the stored protobuf is copied across
                            // before the shared handlePowerMessage path runs.
                            pm.b = pb.type;
                            pm.j = pb.from;
                            pm.o = pb.data;
                            pm.e = pb.qosLevel;
                            pm.g = pb.needAck;
                            pm.l = pb.timestamp;
                            pm.k = pb.to;
                            pm.i = pb.topic;
                            pm.h = pb.bizCode;
                            pm.f = pb.userId;
                            pm.d = pb.priority;
                            handlePowerMessage(pm);
                        }
                    }
                }else{
                    currMessages.addFirst(historyDao);
                    break;
                }
                historyDao = currMessages.pollFirst();
            }
        }
    }

    @Override
    public void updateMessages(long timestamp) {
        // For example, 125000 ms divided by 1000 and then by 60 gives minute 2.
        int curMinute = (int)(timestamp / 1000 / 60);
        if(curMinute != mCurMinute){
            clearMessages(curMinute);
            if(!mMessageList.containsKey(curMinute)){
                fetchMessages(curMinute);
            }
            // The next minute is prefetched so its messages are already present when playback
            // crosses into it.
            if(!mMessageList.containsKey(curMinute + 1)){
                fetchMessages(curMinute + 1);
            }
            mCurMinute = curMinute;
        }
        dispatchMessages(curMinute, timestamp);
    }

    @Override
    public void onGetSuccess(LinkedList<HistoryDao> messages) {
        if(messages != null){
            // The result is filed under the minute that was in flight. A null result from a
            // failure stores nothing.
            mMessageList.put(mFetchMinute, messages);
        }

        Integer curMinute = mFetchTaskList.pollFirst();
        if(curMinute != null){
            if(mHistoryInfo != null) {
                mHistoryInfo.getHistoryInfo(mStartTime, mReplayId, curMinute, this);
            }
            mFetchMinute = curMinute;
        }else{
            mFetchMinute = -1;
        }
    }

    @Override
    public void onGetFail(String msg) {
        // A failed fetch takes the success path with no data, so the queue still moves on to the
        // next minute.
        onGetSuccess(null);
    }
}
