/*
 * Coordinates a message center that sends requests out through an IMsgCenterProxy and processes
 * the replies the proxy feeds back through the got* methods, storing and reading state through the
 * IMsgDao singleton. Each async or got* method builds a Handler on the calling thread and runs its
 * DAO work on one shared single-thread executor. It then posts a Message back so that callbacks
 * and observers run on that caller's thread. Message-list and type-list callbacks are kept in
 * per-fansId maps or lists and stay registered until a remove* method drops them. Delete, clear
 * and unread-count callbacks are single slots that each new request overwrites. Results reach
 * callers as SUCESS or one of the ERROR_* codes.
 */
package com.alibaba.android.msgassistant.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.msgassistant.Config;
import com.alibaba.android.msgassistant.database.IMsgDao;
import com.alibaba.android.msgassistant.database.MsgDao;
import com.alibaba.android.msgassistant.log.MsgLog;
import com.alibaba.android.msgassistant.model.BaseMsg;
import com.alibaba.android.msgassistant.model.BaseMsgTypeInfo;
import com.alibaba.android.msgassistant.model.MsgDeletedProcessedData;
import com.alibaba.android.msgassistant.model.MsgListClearedProcessedData;
import com.alibaba.android.msgassistant.model.MsgListProcessedData;
import com.alibaba.android.msgassistant.model.MsgTypeListProcessedData;
import com.alibaba.android.msgassistant.model.MsgUnReadCountProcessedData;
import com.alibaba.android.msgassistant.proxy.IMsgCenterProxy;
import com.alibaba.android.msgassistant.proxy.IMsgDataBaseProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MsgCenterManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile MsgCenterManager instance;

    /**
     * Private what-codes tag the Messages passed from an executor task to its Handler; each
     * Handler below acts only on the code its own task sends and ignores the rest.
     */
    private final int WHAT_GOT_MSG_LIST = 0x1;
    private final int WHAT_GOT_DELETE_MSG = 0x3;
    private final int WHAT_GOT_MSGTYPE_LIST = 0x4;
    private final int WHAT_SET_ONE_MSG_IS_READ = 0x5;
    private final int WHAT_SET_ALL_MSG_IS_READ = 0x6;
    private final int WHAT_CLEAN_ONE_MSG_TYPE_MSG_UN_READ_COUNT = 0x7;
    private final int WHAT_CLEAN_ALL_MSG_TYPE_MSG_UNREAD_COUNT = 0x8;
    /**
     * Public result codes handed to callbacks: SUCESS when the DAO call did not report failure,
     * ERROR_DATA_IS_NULL for a missing list or id, ERROR_DB_NOT_AVALIABLE when isAvailable() is
     * false, and ERROR_DB_QUERY_FAILED when the DAO reports failure.
     */
    public static final int SUCESS = 0x9;
    public static final int ERROR_DATA_IS_NULL = 0xa;
    public static final int ERROR_DB_NOT_AVALIABLE = 0xb;
    public static final int ERROR_DB_QUERY_FAILED = 0xc;
    private final int WHAT_CLEAR_MSG_LIST = 0xd;
    private final int WHAT_ASYNC_QUERY_LOCAL_MSG_LIST = 0xe;
    private final int WHAT_ASYNC_QUERY_LOCAL_MSGTYPE_LIST = 0xf;
    private final int WHAT_ASYNC_QUERY_LOCAL_MSG_COUNT = 0x10;
    private final int WAHT_ASYNC_QUERY_LOCAL_MSGTYPE_COUNT = 0x11;
    private final int WHAT_GOT_UNREAD_MSGTYPE_LIST = 0x12;
    private final int WHAT_GOT_UNREAD_MSG_LIST = 0x13;
    private final int WHAT_GOT_ALL_UNREAD_MSG_LIST = 0x14;

    /**
     * While this is null, the request methods (getMsgList, getMsgTypeList, deleteMsgs and others)
     * return without registering their callbacks or sending anything.
     */
    private IMsgCenterProxy mMsgCenterProxy;
    /**
     * Single slot: each getUnReadMsgsCount call with a proxy set replaces the previous callback,
     * and gotUnReadMsgCount reads whatever is stored when the reply arrives.
     */
    private IGetUnReadMsgCountCallBack mUnReadMsgCountCallBack;
    private IDeleteMsgsCallBack mDeleteMsgsCallBack;
    private IClearMsgListCallBack mClearMsgListCallBack;
    private IMsgDao mMsgDao = MsgDao.getInstance();
    private Config mConfig = Config.getInstance();
    /**
     * Copy-on-write lists, so the notify loops iterate a snapshot and an observer may add or
     * remove observers from inside its own callback.
     */
    private List<IMsgReadObserver> mMsgIsReadObservers = new CopyOnWriteArrayList<MsgCenterManager.IMsgReadObserver>();
    private List<IMsgTypeUnReadMsgCountCleanedObserver> mMsgTypeUnReadMsgCountCleanedObservers = new CopyOnWriteArrayList<MsgCenterManager.IMsgTypeUnReadMsgCountCleanedObserver>();
    /**
     * A single worker thread, so all DB tasks submitted here run one at a time in submission
     * order; a query queued after setLocalMsgIsRead sees the read state that call wrote.
     */
    private ExecutorService mCachedThreadPool = Executors.newSingleThreadExecutor();
    /**
     * Callbacks waiting for the type list of types that have unread messages, notified by
     * gotHasUnReadMsgsMsgTypeList.
     */
    private List<IGetMsgTypeListCallBack> mUnMsgTypeListCallBackList = new CopyOnWriteArrayList<MsgCenterManager.IGetMsgTypeListCallBack>();
    /**
     * Callbacks waiting for the full type list, notified by gotMsgTypeList.
     */
    private List<IGetMsgTypeListCallBack> mMsgTypeListCallBackList = new CopyOnWriteArrayList<IGetMsgTypeListCallBack>();
    /**
     * Maps keyed by fansId to copy-on-write callback lists; the HashMaps are mutated inside
     * methods synchronized on this instance. This map serves getUnReadMsgList, the next one
     * getAllUnReadMsgList, and the third getMsgList.
     */
    private Map<String, List<IGetMsgListCallBack>> mUnReadMsgListCallBackMap = new HashMap<String, List<IGetMsgListCallBack>>();
    private Map<String, List<IGetMsgListCallBack>> mUnAllReadMsgListCallBackMap = new HashMap<String, List<IGetMsgListCallBack>>();
    private Map<String, List<IGetMsgListCallBack>> mMsgListCallBackMap = new HashMap<String, List<IGetMsgListCallBack>>();

    public MsgCenterManager() {
    };

    /**
     * Double-checked locking: the unsynchronized first check avoids locking once the instance
     * exists, and the second check inside the lock stops two threads that both saw null from each
     * creating one.
     */
    public static MsgCenterManager getInstance() {
        if (instance == null) {
            synchronized (MsgCenterManager.class) {
                if (instance == null) {
                    instance = new MsgCenterManager();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public static MsgCenterManager getInstance(Context context) {
        // The context argument is ignored; the shared instance is returned.
        return getInstance();
    }

    /**
     * Stores the name and version on the shared Config before handing the database proxy to the
     * DAO, so both values are already set when initDbHelper runs.
     */
    public void initMsgCenterDb(final String dbName, final int dbVersion, IMsgDataBaseProxy msgDataBaseProxy) {
        mConfig.setDbVersion(dbVersion);
        mConfig.setMsgBoxDbName(dbName);
        mMsgDao.initDbHelper(msgDataBaseProxy);
    }

    /**
     * Runs the DAO query on the calling thread; returns null when the DB is not available,
     * otherwise whatever queryLocalMsgs returns.
     */
    public List<BaseMsg> syncQueryLocalMsgs(final String msgTypeId, final int msgNum, Boolean isRead) {
        List<BaseMsg> msgs = null;
        if (mMsgDao.isAvailable()) {
            msgs = mMsgDao.queryLocalMsgs(msgTypeId, msgNum, isRead);
        }
        return msgs;
    }

    /**
     * The Handler is created on the calling thread, so that thread needs a Looper (new Handler()
     * throws otherwise) and the callback runs there. A null callback is accepted; the query still
     * runs but its result is dropped.
     */
    public void asyncQueryLocalMsgs(final String msgTypeId, final int msgNum, Boolean isRead,
            final IQueryLocalDbMsgListCallBack callBack) {

        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_ASYNC_QUERY_LOCAL_MSG_LIST:
                        Object obj = msg.obj;
                        if (callBack != null) {
                            // obj is null either when the DB was unavailable or when the DAO
                            // returned null; in both cases the callback receives null.
                            if (obj != null) {
                                callBack.onQueryMsgListResult((List<BaseMsg>) obj);
                            } else {
                                callBack.onQueryMsgListResult(null);
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        // Queued on the single worker, so this query runs after any DB task submitted earlier.
        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<BaseMsg> msgs = null;
                if (mMsgDao.isAvailable()) {
                    msgs = mMsgDao.queryLocalMsgs(msgTypeId, msgNum, isRead);
                }
                Message message = Message.obtain();
                message.what = WHAT_ASYNC_QUERY_LOCAL_MSG_LIST;
                message.obj = msgs;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Same pattern as syncQueryLocalMsgs: null when the DB is unavailable, otherwise the DAO's
     * type list.
     */
    public List<BaseMsgTypeInfo> syncQueryLocalMsgTypes(final int msgNum, Integer unReadMsgCount) {
        List<BaseMsgTypeInfo> msgTypes = null;
        if (mMsgDao.isAvailable()) {
            msgTypes = mMsgDao.queryLocalMsgTypes(msgNum, unReadMsgCount);
        }
        return msgTypes;
    }

    public void asyncQueryLocalMsgTypes(final int msgNum, final Integer unReadMsgCount,
            final IQueryLocalDbMsgTypeCallBack callBack) {

        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case WHAT_ASYNC_QUERY_LOCAL_MSGTYPE_LIST:
                        Object obj = msg.obj;
                        if (callBack != null) {
                            if (obj != null) {
                                callBack.onQueryMsgTypeResult((List<BaseMsgTypeInfo>) obj);
                            } else {
                                callBack.onQueryMsgTypeResult(null);
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<BaseMsgTypeInfo> msgTypes = null;
                if (mMsgDao.isAvailable()) {
                    msgTypes = mMsgDao.queryLocalMsgTypes(msgNum, unReadMsgCount);
                }

                Message message = Message.obtain();
                message.what = WHAT_ASYNC_QUERY_LOCAL_MSGTYPE_LIST;
                message.obj = msgTypes;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Returns -1 when the DB is not available; otherwise the DAO count is returned unchanged.
     */
    public int syncQueryLocalMsgCount(final String msgTypeId, final Boolean isRead) {
        int msgsCnt = -1;
        if (mMsgDao.isAvailable()) {
            msgsCnt = mMsgDao.queryLocalMsgsCnt(msgTypeId, isRead);
        }
        return msgsCnt;
    }

    public void asyncQueryLocalMsgCount(final String msgTypeId, final Boolean isRead,
            final IQueryLocalDbListCountCallBack callBack) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_ASYNC_QUERY_LOCAL_MSG_COUNT:
                        Object obj = msg.obj;

                        if (callBack != null) {
                            // obj is always the boxed msgsCnt set in run(), never null, so the
                            // unboxing receives -1 when the DB was unavailable.
                            callBack.onQueryResult((Integer) obj);
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                int msgsCnt = -1;
                if (mMsgDao.isAvailable()) {
                    msgsCnt = mMsgDao.queryLocalMsgsCnt(msgTypeId, isRead);
                }
                Message message = Message.obtain();
                message.what = WHAT_ASYNC_QUERY_LOCAL_MSG_COUNT;
                message.obj = msgsCnt;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Returns -1 when the DB is unavailable, otherwise the DAO's count of message types for the
     * given unread count.
     */
    public int syncQueryLocalMsgTypeCountByUnReadMsgCount(Integer unReadMsgCount) {
        int msgsCnt = -1;
        if (mMsgDao.isAvailable()) {
            msgsCnt = mMsgDao.queryLocalMsgTypeCnt(unReadMsgCount);
        }
        return msgsCnt;
    }

    public void closeDebug() {
        // MsgLog.DEBUG is static, so this switch affects logging process-wide, not just this
        // instance.
        MsgLog.DEBUG = false;
    }

    public void openDebug() {
        MsgLog.DEBUG = true;
    }

    /**
     * Asynchronous form of syncQueryLocalMsgTypeCountByUnReadMsgCount; the Looper and
     * callback-thread rules of asyncQueryLocalMsgs apply, and the callback gets -1 when the DB is
     * unavailable.
     */
    public void asyncQueryLocalMsgTypeCountByUnReadMsgCount(final Integer unReadMsgCount,
            final IQueryLocalDbListCountCallBack callBack) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WAHT_ASYNC_QUERY_LOCAL_MSGTYPE_COUNT:
                        Object obj = msg.obj;
                        if (callBack != null) {
                            callBack.onQueryResult((Integer) obj);
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                int msgsCnt = -1;
                if (mMsgDao.isAvailable()) {
                    msgsCnt = mMsgDao.queryLocalMsgTypeCnt(unReadMsgCount);
                }
                Message message = Message.obtain();
                message.what = WAHT_ASYNC_QUERY_LOCAL_MSGTYPE_COUNT;
                message.obj = msgsCnt;
                handler.sendMessage(message);
            }
        });
    }

    public void setMsgCenterProxy(IMsgCenterProxy msgCenterProxy) {
        this.mMsgCenterProxy = msgCenterProxy;
    }

    public IMsgCenterProxy getMsgCenterProxy() {
        return this.mMsgCenterProxy;
    }

    /**
     * After this, request methods do nothing until setMsgCenterProxy is called again; callbacks
     * already registered stay in their maps and lists.
     */
    public void clearMsgCenterProxy() {
        if (mMsgCenterProxy != null) {
            mMsgCenterProxy = null;
        }
    }

    /**
     * Locking the list makes the contains-then-add step atomic, so a concurrent double add still
     * stores the observer once; null is ignored.
     */
    public void addMsgIsReadObserver(IMsgReadObserver o) {
        synchronized (mMsgIsReadObservers) {
            if (o != null && !mMsgIsReadObservers.contains(o)) {
                mMsgIsReadObservers.add(o);
            }
        }
    }

    /**
     * Null is ignored; removing an observer that is not registered has no effect.
     */
    public void removeMsgIsReadObserver(IMsgReadObserver o) {
        synchronized (mMsgIsReadObservers) {
            if (o != null) {
                mMsgIsReadObservers.remove(o);
            }
        }
    }

    public void addMsgTypeUnReadMsgCountCleanedObserver(IMsgTypeUnReadMsgCountCleanedObserver o) {
        synchronized (mMsgTypeUnReadMsgCountCleanedObservers) {
            if (o != null && !mMsgTypeUnReadMsgCountCleanedObservers.contains(o)) {
                mMsgTypeUnReadMsgCountCleanedObservers.add(o);
            }
        }
    }

    public void removeMsgTypeUnReadMsgCountCleanObserver(IMsgTypeUnReadMsgCountCleanedObserver o) {
        synchronized (mMsgTypeUnReadMsgCountCleanedObservers) {
            if (o != null) {
                mMsgTypeUnReadMsgCountCleanedObservers.remove(o);
            }
        }
    }

    /**
     * The count comes from the DAO result of setMsgIsRead or setAllMsgsIsRead, narrowed to int in
     * Message.arg1, and widens to long for onRead.
     */
    public void notifyMsgIsReadObserver(String msgTypeId, String msgCode, int count) {
        if (mMsgIsReadObservers != null) {
            for (IMsgReadObserver o : mMsgIsReadObservers) {
                o.onRead(msgTypeId, msgCode, count);
            }
        }
    }

    /**
     * Called from the clean handlers only when the DAO returned 0; observers are not told which
     * type was cleaned.
     */
    public void notifyMsgTypeUnReadMsgCountCleaned() {
        if (mMsgTypeUnReadMsgCountCleanedObservers != null) {
            for (IMsgTypeUnReadMsgCountCleanedObserver o : mMsgTypeUnReadMsgCountCleanedObservers) {
                o.onUnReadCountCleaned();
            }
        }
    }

    /**
     * The callback is registered before the pull, so a reply delivered through gotMsgList finds it
     * in mMsgListCallBackMap. With no proxy set the callback is neither stored nor called.
     */
    public void getMsgList(String fansId, int msgNum, IGetMsgListCallBack msgListCallBack) {
        if (mMsgCenterProxy != null) {
            addAllMsgListCallBack(fansId, msgListCallBack);

            mMsgCenterProxy.pullMsgList(fansId, msgNum);
        }
    }

    /**
     * Paged form of getMsgList; it shares mMsgListCallBackMap, so both variants' callbacks for a
     * fansId are notified by every gotMsgList reply for that fansId.
     */
    public void getMsgList(String fansId, int msgNum, int offset, IGetMsgListCallBack msgListCallBack) {

        if (mMsgCenterProxy != null) {
            addAllMsgListCallBack(fansId, msgListCallBack);

            mMsgCenterProxy.pullMsgList(fansId, msgNum, offset);
        }
    }

    /**
     * True only when the map holds a non-null list for fansId that contains the callback; a null
     * callback or null map gives false.
     */
    private boolean isContainMsgListCallBack(Map<String, List<IGetMsgListCallBack>> msgListCallMap, String fansId,
            IGetMsgListCallBack msgListCallBack) {
        if (msgListCallBack != null && msgListCallMap != null && msgListCallMap.containsKey(fansId)) {
            return msgListCallMap.get(fansId) != null && msgListCallMap.get(fansId).contains(msgListCallBack);
        }
        return false;
    }

    private boolean isContainUnReadMsgListCallBack(String fansId, IGetMsgListCallBack msgListCallBack) {
        return isContainMsgListCallBack(mUnReadMsgListCallBackMap, fansId, msgListCallBack);
    }

    private boolean isContainAllMsgListCallBack(String fansId, IGetMsgListCallBack msgListCallBack) {
        return isContainMsgListCallBack(mMsgListCallBackMap, fansId, msgListCallBack);
    }

    /**
     * A null callback passes the contains check and is stored, and notifyMsgListGot later skips
     * null entries. Otherwise a callback already in the fansId list is not added twice, and a
     * missing list is created as a copy-on-write list.
     */
    private synchronized void addMsgListCallBack(Map<String, List<IGetMsgListCallBack>> msgListCallBackMap,
            String fansId, IGetMsgListCallBack msgListCallBack) {
        if (!isContainMsgListCallBack(msgListCallBackMap, fansId, msgListCallBack) && msgListCallBackMap != null) {

            if (msgListCallBackMap.containsKey(fansId)) {

                msgListCallBackMap.get(fansId).add(msgListCallBack);
            } else {
                List<IGetMsgListCallBack> callBacks = new CopyOnWriteArrayList<IGetMsgListCallBack>();
                callBacks.add(msgListCallBack);
                msgListCallBackMap.put(fansId, callBacks);
            }
        }
    }

    private void addAllMsgListCallBack(String fansId, IGetMsgListCallBack msgListCallBack) {

        addMsgListCallBack(mMsgListCallBackMap, fansId, msgListCallBack);
    }

    private void addUnReadMsgListCallBack(String fansId, IGetMsgListCallBack msgListCallBack) {

        addMsgListCallBack(mUnReadMsgListCallBackMap, fansId, msgListCallBack);
    }

    private void addAllUnReadMsgListCallBack(String fansId, IGetMsgListCallBack msgListCallBack) {

        addMsgListCallBack(mUnAllReadMsgListCallBackMap, fansId, msgListCallBack);
    }

    /**
     * Registers in mUnReadMsgListCallBackMap, which gotUnReadMsgList notifies; nothing happens
     * when no proxy is set.
     */
    public void getUnReadMsgList(String fansId, IGetMsgListCallBack msgListCallBack) {
        if (mMsgCenterProxy != null) {

            addUnReadMsgListCallBack(fansId, msgListCallBack);
            mMsgCenterProxy.pullUnReadMsgList(fansId);
        }
    }

    /**
     * Registers in mUnAllReadMsgListCallBackMap, which gotAllUnReadMsgList notifies after merging
     * in locally stored unread messages.
     */
    public void getAllUnReadMsgList(String fansId, IGetMsgListCallBack msgListCallBack) {
        if (mMsgCenterProxy != null) {

            addAllUnReadMsgListCallBack(fansId, msgListCallBack);
            mMsgCenterProxy.pullAllUnReadMsgList(fansId);
        }
    }

    /**
     * Entry point for the proxy's reply to getMsgList; false keeps local read state, and the
     * result goes to mMsgListCallBackMap for this fansId.
     */
    public void gotMsgList(String fansId, final List<? extends BaseMsg> msgList) {

        innerProcessGotMsgList(fansId, msgList, false);
    }

    /**
     * Passing true routes the processed list to mUnReadMsgListCallBackMap and hands the DAO the
     * inverse flag through dealMsgsList.
     */
    public void gotUnReadMsgList(final String fansId, final List<? extends BaseMsg> msgList) {

        innerProcessGotMsgList(fansId, msgList, true);
    }

    public void gotAllUnReadMsgList(final String fansId, final List<? extends BaseMsg> msgList) {

        innerProcessGotAllUnReadMsgList(fansId, msgList);
    }

    /**
     * Stores the received list through dealMsgsList, then merges the locally stored unread
     * messages for fansId into it before notifying mUnAllReadMsgListCallBackMap on the caller's
     * thread.
     */
    private void innerProcessGotAllUnReadMsgList(final String fansId, final List<? extends BaseMsg> msgList) {
        // Constructed with true, the same flag innerProcessGotMsgList receives for the unread
        // list.
        final MsgListProcessedData msgs = new MsgListProcessedData(msgList, true);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_GOT_ALL_UNREAD_MSG_LIST:
                        notifyMsgListGot(mUnAllReadMsgListCallBackMap, msg.obj, fansId);
                        break;
                    default:
                        break;
                }
            }
        };

        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                dealMsgsList(msgs);
                // A null received list ends the task here after posting it, so the callbacks
                // registered for this fansId get the ERROR_DATA_IS_NULL or DB error that
                // dealMsgsList has already set.
                if (msgs.getMsgList() == null) {
                    Message message = Message.obtain();
                    message.what = WHAT_GOT_ALL_UNREAD_MSG_LIST;
                    message.obj = msgs;
                    handler.sendMessage(message);
                    return;
                }
                // Append the locally stored unread messages to the received ones
                List<BaseMsg> localUnReadMsgList = mMsgDao.queryLocalMsgs(fansId, -1, false);
                // Raw type so that BaseMsg items from the local query can be added to a list typed
                // with a BaseMsg subclass wildcard.
                List njMsgList = msgs.getMsgList();
                if (localUnReadMsgList != null) {
                    int localCnt = njMsgList.size();
                    int unlocalCnt = localUnReadMsgList.size();
                    // With an empty received list the local list replaces it; otherwise local
                    // items are appended, so 2 received plus 3 local unread messages give a
                    // 5-element list, received ones first.
                    if (localCnt == 0) {
                        msgs.setMsgList(localUnReadMsgList);
                    } else {
                        for (int i = 0; i < unlocalCnt; i++) {
                            for (int j = 0; j < unlocalCnt; j++) {
                            }
                            njMsgList.add(localUnReadMsgList.get(i));
                        }
                        msgs.setMsgList(njMsgList);
                    }
                }

                Message message = Message.obtain();
                message.what = WHAT_GOT_ALL_UNREAD_MSG_LIST;
                message.obj = msgs;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Synchronized on this instance like the add and remove methods, so the callback map does not
     * change during the lookup. Callbacks stay registered after being called and are invoked again
     * on the next reply for the same fansId.
     */
    private synchronized void notifyMsgListGot(Map<String, List<IGetMsgListCallBack>> msgListCallBack, Object obj,
            String fansId) {

        if (msgListCallBack != null && obj != null && obj instanceof MsgListProcessedData) {
            MsgListProcessedData msgListProcessedData = (MsgListProcessedData) obj;
            if (msgListCallBack.containsKey(fansId) && msgListCallBack.get(fansId) != null) {
                for (IGetMsgListCallBack msgListCall : msgListCallBack.get(fansId)) {
                    if (msgListCall != null) {
                        msgListCall.onGetMsgListDone(msgListProcessedData.getResultCode(),
                                msgListProcessedData.getMsgList());
                    }
                }
            }
        }
    }

    /**
     * The boolean selects both the DAO mode in dealMsgsList and which callback map the Handler
     * notifies: false notifies mMsgListCallBackMap, true notifies mUnReadMsgListCallBackMap.
     */
    private void innerProcessGotMsgList(final String fansId, final List<? extends BaseMsg> msgList,
            final boolean igoreReadState) {

        // Built on the caller's thread but filled in by dealMsgsList on the worker; the Handler
        // reads it only after the Message posted at the end of that task.
        final MsgListProcessedData msgs = new MsgListProcessedData(msgList, igoreReadState);

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_GOT_MSG_LIST:
                        notifyMsgListGot(mMsgListCallBackMap, msg.obj, fansId);
                        break;
                    case WHAT_GOT_UNREAD_MSG_LIST:
                        notifyMsgListGot(mUnReadMsgListCallBackMap, msg.obj, fansId);
                        break;
                    default:
                        break;
                }
            }
        };

        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                dealMsgsList(msgs);
                Message message = Message.obtain();
                // The what-code carries the list kind to the Handler, which has no other way to
                // know which map to notify.
                if (!igoreReadState) {
                    message.what = WHAT_GOT_MSG_LIST;
                } else {
                    message.what = WHAT_GOT_UNREAD_MSG_LIST;
                }
                message.obj = msgs;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * A null callback is replaced by a no-op. The slot is written even when no proxy is set,
     * unlike deleteMsgs, so a later gotMsgListClearedInfo uses it.
     */
    public void clearMsgList(String fansId, IClearMsgListCallBack clearMsgListCallBack) {
        if (clearMsgListCallBack == null) {
            mClearMsgListCallBack = new IClearMsgListCallBack() {
                @Override
                public void onClearDone(int resultCode) {
                }
            };
        }else{
            mClearMsgListCallBack = clearMsgListCallBack;
        }

        if (mMsgCenterProxy != null) {
            mMsgCenterProxy.clearMsgList(fansId);
        }
    }

    /**
     * The current slot value is copied into the data object now, so a clearMsgList call made while
     * this task waits does not redirect its result. dealClearedMsgs reads getMsgTypeId() from the
     * object built from fansId.
     */
    public void gotMsgListClearedInfo(final String fansId) {
        final MsgListClearedProcessedData clearedMsgData = new MsgListClearedProcessedData(fansId);
        clearedMsgData.setClearMsgListCallBack(mClearMsgListCallBack);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_CLEAR_MSG_LIST:
                        Object obj = msg.obj;
                        if (obj != null && obj instanceof MsgListClearedProcessedData) {
                            MsgListClearedProcessedData processedData = (MsgListClearedProcessedData) obj;
                            if (processedData.getClearMsgListCallBack() != null) {
                                processedData.getClearMsgListCallBack().onClearDone(processedData.getResultCode());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                dealClearedMsgs(clearedMsgData);
                Message message = Message.obtain();
                message.what = WHAT_CLEAR_MSG_LIST;
                message.obj = clearedMsgData;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Adds the callback to mMsgTypeListCallBackList before pulling; no proxy means no registration
     * and no reply.
     */
    public void getMsgTypeList(IGetMsgTypeListCallBack msgTypeListCallBack) {
        if (mMsgCenterProxy != null) {

            addMsgTypeListGetCallBack(mMsgTypeListCallBackList, msgTypeListCallBack);
            mMsgCenterProxy.pullMsgTypeList();
        }
    }

    /**
     * Removes only from the getMsgList map; the fansId key stays in the map with a possibly empty
     * list.
     */
    public synchronized void removeMsgListGetCallBack(String fansId, IGetMsgListCallBack msgListCallBack) {

        if (msgListCallBack != null && isContainAllMsgListCallBack(fansId, msgListCallBack)) {

            mMsgListCallBackMap.get(fansId).remove(msgListCallBack);
        }
    }

    /**
     * Same removal for the getAllUnReadMsgList map.
     */
    public synchronized void removeUnReadAllMsgListGetCallBack(String fansId, IGetMsgListCallBack msgListCallBack) {

        if (msgListCallBack != null) {

            if (isContainMsgListCallBack(mUnAllReadMsgListCallBackMap, fansId, msgListCallBack)) {

                mUnAllReadMsgListCallBackMap.get(fansId).remove(msgListCallBack);
            }
        }
    }

    /**
     * Same removal for the getUnReadMsgList map.
     */
    public synchronized void removeUnReadMsgListGetCallBack(String fansId, IGetMsgListCallBack msgListCallBack) {

        if (msgListCallBack != null && isContainUnReadMsgListCallBack(fansId, msgListCallBack)) {
            mUnReadMsgListCallBackMap.get(fansId).remove(msgListCallBack);
        }
    }

    /**
     * Null list or null callback is ignored, and a callback already present is not added again.
     */
    private synchronized void addMsgTypeListGetCallBack(List<IGetMsgTypeListCallBack> msgTypeListCallBackList,
            IGetMsgTypeListCallBack callBack) {
        if (msgTypeListCallBackList == null) {
            return;
        } else if (callBack == null) {
            return;
        } else {
            if (!msgTypeListCallBackList.contains(callBack)) {
                msgTypeListCallBackList.add(callBack);
            }
        }
    }

    /**
     * Removes from the full type-list callbacks only; callbacks registered through
     * getHasUnReadMsgMsgTypeList are removed with removeUnReadMsgTypeListCallBack.
     */
    public synchronized void removeMsgTypeListGetCallBack(IGetMsgTypeListCallBack callBack) {
        if (mMsgTypeListCallBackList == null) {
            return;
        } else if (callBack == null) {
            return;
        } else {
            if (mMsgTypeListCallBackList.contains(callBack)) {
                mMsgTypeListCallBackList.remove(callBack);
            }
        }
    }

    private synchronized void addUnReadMsgTypeListCallBack(IGetMsgTypeListCallBack callBack) {
        if (callBack == null) {
            return;
        } else {
            if (mUnMsgTypeListCallBackList == null) {
                return;
            }
            if (!mUnMsgTypeListCallBackList.contains(callBack)) {
                mUnMsgTypeListCallBackList.add(callBack);
            }
        }
    }

    /**
     * Null is ignored; removes from the has-unread type-list callbacks.
     */
    public synchronized void removeUnReadMsgTypeListCallBack(IGetMsgTypeListCallBack callBack) {

        if (callBack == null) {
            return;
        } else {
            if (mUnMsgTypeListCallBackList == null) {
                return;
            }
            if (mUnMsgTypeListCallBackList.contains(callBack)) {
                mUnMsgTypeListCallBackList.remove(callBack);
            }
        }
    }

    /**
     * Registers in mUnMsgTypeListCallBackList, which gotHasUnReadMsgsMsgTypeList notifies.
     */
    public void getHasUnReadMsgMsgTypeList(IGetMsgTypeListCallBack msgTypeListCallBack) {
        if (mMsgCenterProxy != null) {

            addMsgTypeListGetCallBack(mUnMsgTypeListCallBackList, msgTypeListCallBack);
            mMsgCenterProxy.pullHasUnReadMsgsMsgTypeList();
        }
    }

    /**
     * Proxy's reply to getMsgTypeList; false keeps local state and notifies
     * mMsgTypeListCallBackList.
     */
    public void gotMsgTypeList(final List<? extends BaseMsgTypeInfo> msgTypelist) {

        innerGotMsgTypeList(msgTypelist, false);
    }

    /**
     * Each registered non-null callback receives the same result code and list, and stays
     * registered afterwards.
     */
    private synchronized void notifyMsgTypeListGot(List<IGetMsgTypeListCallBack> msgTypeListCBList, Object obj) {

        if (obj != null && obj instanceof MsgTypeListProcessedData) {

            MsgTypeListProcessedData resultData = (MsgTypeListProcessedData) obj;

            if (msgTypeListCBList != null) {
                for (IGetMsgTypeListCallBack msgTypeListCB : msgTypeListCBList) {
                    if (msgTypeListCB != null) {

                        msgTypeListCB.onGetMsgTypeListDone(resultData.getResultCode(), resultData.getMsgTypeList());
                    }
                }
            }
        }
    }

    /**
     * The processed data object is built inside the worker task; the flag picks both the DAO mode
     * in dealMsgTypeList and the callback list the Handler notifies.
     */
    private void innerGotMsgTypeList(final List<? extends BaseMsgTypeInfo> msgTypelist,
            final boolean igoreReadState) {

        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case WHAT_GOT_MSGTYPE_LIST:
                        notifyMsgTypeListGot(mMsgTypeListCallBackList, msg.obj);
                        break;
                    case WHAT_GOT_UNREAD_MSGTYPE_LIST:
                        notifyMsgTypeListGot(mUnMsgTypeListCallBackList, msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };

        mCachedThreadPool.execute(new Runnable() {

            @Override
            public void run() {

                MsgTypeListProcessedData resultData = new MsgTypeListProcessedData(msgTypelist, igoreReadState);
                dealMsgTypeList(resultData);
                Message message = Message.obtain();
                if (!igoreReadState) {
                    message.what = WHAT_GOT_MSGTYPE_LIST;
                } else {
                    message.what = WHAT_GOT_UNREAD_MSGTYPE_LIST;
                }
                message.obj = resultData;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Proxy's reply to getHasUnReadMsgMsgTypeList; true routes the result to
     * mUnMsgTypeListCallBackList.
     */
    public void gotHasUnReadMsgsMsgTypeList(final List<? extends BaseMsgTypeInfo> msgTypelist) {

        innerGotMsgTypeList(msgTypelist, true);
    }

    /**
     * A null callback becomes a no-op. The slot is written only when a proxy is set, so with no
     * proxy nothing is stored and no callback follows.
     */
    public void getUnReadMsgsCount(String fansId, IGetUnReadMsgCountCallBack unReadMsgCountCallBack) {

        if (unReadMsgCountCallBack == null) {
            unReadMsgCountCallBack = new IGetUnReadMsgCountCallBack() {
                @Override
                public void onGetUnReadMsgCountDone(int resultCode, int count) {
                }

            };
        }
        if (mMsgCenterProxy != null) {

            mUnReadMsgCountCallBack = unReadMsgCountCallBack;
            mMsgCenterProxy.pullUnReadMsgsCount(fansId);
        }
    }

    /**
     * Calls the DAO directly on the caller's thread, without the isAvailable() check the other
     * sync queries make.
     */
    public int syncQueryMsgTypeUnReadMsgCountByMsgTypeId(String msgTypeId) {

        return mMsgDao.queryMsgTypeUnReadMessgeCountByMsgTypeId(msgTypeId);
    }

    /**
     * A null callback becomes a no-op; it is stored, overwriting any earlier one, only when a
     * proxy is set, and the proxy's reply arrives through gotMsgsDeletedInfo.
     */
    public void deleteMsgs(String msgTypeId, List<String> msgCodes, IDeleteMsgsCallBack deleteMsgsCallBack) {

        if (deleteMsgsCallBack == null) {
            deleteMsgsCallBack = new IDeleteMsgsCallBack() {
                @Override
                public void onDeleteDone(int resultCode) {
                }
            };
        }
        if (mMsgCenterProxy != null) {

            mDeleteMsgsCallBack = deleteMsgsCallBack;
            mMsgCenterProxy.deleteMsgs(msgTypeId, msgCodes);
        }
    }

    /**
     * The delete callback is captured when this is called, so a deleteMsgs call made while the
     * task waits does not change who receives this result. The DB delete runs on the worker and
     * the callback on the caller's thread.
     */
    public void gotMsgsDeletedInfo(final String fansId, final List<String> msgCodes) {

        final MsgDeletedProcessedData deletedMsgData = new MsgDeletedProcessedData(msgCodes, fansId);
        deletedMsgData.setDeleteMsgsCallBack(mDeleteMsgsCallBack);
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case WHAT_GOT_DELETE_MSG:
                        Object obj = msg.obj;
                        if (obj != null && obj instanceof MsgDeletedProcessedData) {
                            MsgDeletedProcessedData processedData = (MsgDeletedProcessedData) obj;
                            if (processedData.getDeleteMsgsCallBack() != null) {
                                processedData.getDeleteMsgsCallBack().onDeleteDone(processedData.getResultCode());
                            }
                        }

                        break;

                    default:
                        break;
                }
            }
        };
        mCachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                dealDeletedMsgs(deletedMsgData);
                Message message = Message.obtain();
                message.obj = deletedMsgData;
                message.what = WHAT_GOT_DELETE_MSG;
                handler.sendMessage(message);
            }
        });

    }

    /**
     * Forwards to the proxy only; local read state is changed through setLocalMsgIsRead or
     * gotWillSetReadedMsgInfo.
     */
    public void setMsgIsRead(BaseMsg msg) {

        if (msg != null && mMsgCenterProxy != null) {
            mMsgCenterProxy.setMsgIsRead(msg);
        }
    }

    /**
     * Null messages are ignored; otherwise the local update runs through gotWillSetReadedMsgInfo.
     */
    public void setLocalMsgIsRead(BaseMsg msg) {

        if (msg != null) {

            innerSetLocalMsgIsRead(msg);
        }
    }

    private void innerSetLocalMsgIsRead(BaseMsg msg) {

        gotWillSetReadedMsgInfo(msg);
    }

    /**
     * Marks one message read in the DB on the worker thread, then tells every IMsgReadObserver on
     * the caller's thread with the message's type id, code and the DAO result.
     */
    public void gotWillSetReadedMsgInfo(final BaseMsg msg) {

        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case WHAT_SET_ONE_MSG_IS_READ:

                        Object obj = msg.obj;
                        if (obj != null && obj instanceof Map<?, ?>) {

                            // The map carries exactly the two keys written in run(); a missing or
                            // null code reaches observers as null.
                            Map<String, String> param = (Map<String, String>) obj;
                            String msgTypeId = param.get("messageTypeId");
                            Object msgCodeObj = param.get("messageCode");
                            String msgCode = msgCodeObj != null ? (String) msgCodeObj : null;

                            // Here msg is the Handler's Message, which shadows the BaseMsg
                            // parameter; arg1 holds the DAO result.
                            notifyMsgIsReadObserver(msgTypeId, msgCode, msg.arg1);
                        }
                        break;

                    default:
                        break;
                }
            }

        };

        mCachedThreadPool.execute(new Runnable() {

            @Override
            public void run() {

                // When the DB is unavailable no Message is posted, so observers are not told
                // anything.
                if (mMsgDao.isAvailable()) {

                    long result = mMsgDao.setMsgIsRead(msg);
                    Map<String, String> diffMap = new HashMap<String, String>();
                    diffMap.put("messageTypeId", msg.msgTypeId);
                    diffMap.put("messageCode", msg.msgCode);

                    Message message = Message.obtain();
                    message.what = WHAT_SET_ONE_MSG_IS_READ;
                    // The long DAO result is narrowed to int to fit arg1, so any value outside the
                    // int range wraps.
                    message.arg1 = (int) result;
                    message.obj = diffMap;
                    handler.sendMessage(message);
                }
            }

        });
    }

    /**
     * Clears the unread count for one message type on the worker; observers hear about it only
     * when the DAO returns 0, and nothing is posted when the DB is unavailable.
     */
    public void cleanLocalMsgTypeUnReadMsgCount(final BaseMsgTypeInfo msg) {

        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case WHAT_CLEAN_ONE_MSG_TYPE_MSG_UN_READ_COUNT:

                        Object obj = msg.obj;
                        if (obj != null && obj instanceof Boolean) {
                            Boolean result = (Boolean) obj;
                            if (result) {
                                notifyMsgTypeUnReadMsgCountCleaned();
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        mCachedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                if (mMsgDao.isAvailable()) {
                    // A DAO return of 0 counts as success; any other value counts as failure, and
                    // observers are then not notified.
                    boolean result = mMsgDao.cleanMsgTypeUnReadMsgCount(msg) == 0;
                    Message message = Message.obtain();
                    message.what = WHAT_CLEAN_ONE_MSG_TYPE_MSG_UN_READ_COUNT;
                    message.obj = result;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Same as cleanLocalMsgTypeUnReadMsgCount but for every type, with the same rule that 0 means
     * success.
     */
    public void cleanLocalAllMsgTypeUnReadMsgCount() {
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_CLEAN_ALL_MSG_TYPE_MSG_UNREAD_COUNT:
                        Object obj = msg.obj;
                        if (obj != null && obj instanceof Boolean) {
                            Boolean result = (Boolean) obj;
                            if (result) {
                                notifyMsgTypeUnReadMsgCountCleaned();
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        mCachedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                if (mMsgDao.isAvailable()) {
                    boolean result = mMsgDao.cleanAllMsgTypeUnReadMsgCount() == 0;

                    Message message = Message.obtain();
                    message.what = WHAT_CLEAN_ALL_MSG_TYPE_MSG_UNREAD_COUNT;
                    message.obj = result;
                    handler.sendMessage(message);
                }
            }
        });

    }

    /**
     * Marks every message of the type read; observers receive a null code, which distinguishes
     * this from the single-message update that passes the message's code.
     */
    public void setLocalAllMsgsIsRead(final String msgTypeId) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case WHAT_SET_ALL_MSG_IS_READ:

                        Object obj = msg.obj;
                        if (obj != null && obj instanceof Map<?, ?>) {
                            Map<String, String> param = (Map<String, String>) obj;
                            String msgTypeId = param.get("messageTypeId");
                            notifyMsgIsReadObserver(msgTypeId, null, msg.arg1);
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        mCachedThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                if (mMsgDao.isAvailable()) {
                    long result = mMsgDao.setAllMsgsIsRead(msgTypeId);

                    Map<String, String> diffMap = new HashMap<String, String>();
                    diffMap.put("messageTypeId", msgTypeId);
                    diffMap.put("messageCode", null);
                    Message message = Message.obtain();
                    message.what = WHAT_SET_ALL_MSG_IS_READ;
                    message.arg1 = (int) result;
                    message.obj = diffMap;
                    handler.sendMessage(message);
                }
            }

        });
    }

    /**
     * Sets the result code and stores the list back on the data object. For example, an available
     * DB, a non-null list and a DAO return of -1 give ERROR_DB_QUERY_FAILED, any other return
     * gives SUCESS, a null list gives ERROR_DATA_IS_NULL, and an unavailable DB gives
     * ERROR_DB_NOT_AVALIABLE without touching the list.
     */
    private void dealMsgsList(MsgListProcessedData processedMsgData) {

        List<? extends BaseMsg> msgList = processedMsgData.getMsgList();

        if (mMsgDao.isAvailable()) {
            if (msgList != null) {

                // The second argument is the inverse of isIgnoreLocalState(), so unread-list
                // replies (built with true) pass false.
                long result = mMsgDao.insertOrGetMsgsReadState(msgList, !processedMsgData.isIgnoreLocalState());
                if (result == -1) {
                    processedMsgData.setResultCode(ERROR_DB_QUERY_FAILED);
                } else {
                    processedMsgData.setResultCode(SUCESS);
                }
                processedMsgData.setMsgList(msgList);
            } else {
                processedMsgData.setResultCode(ERROR_DATA_IS_NULL);
            }
        } else {
            processedMsgData.setResultCode(ERROR_DB_NOT_AVALIABLE);
        }
    }

    /**
     * Mirrors dealMsgsList for type lists: -1 from the DAO is a query failure, a null list is
     * ERROR_DATA_IS_NULL, and an unavailable DB short-circuits.
     */
    private void dealMsgTypeList(MsgTypeListProcessedData processedMsgTypeData) {

        List<? extends BaseMsgTypeInfo> msgTypeList = processedMsgTypeData.getMsgTypeList();
        if (mMsgDao.isAvailable()) {
            if (msgTypeList != null) {

                long result = mMsgDao.insertOrGetMsgTypeLocalState(msgTypeList, !processedMsgTypeData.isIgnoreLocalState());
                if (result == -1) {
                    processedMsgTypeData.setResultCode(ERROR_DB_QUERY_FAILED);
                } else {
                    processedMsgTypeData.setResultCode(SUCESS);
                }
                processedMsgTypeData.setMsgTypeList(msgTypeList);
            } else {
                processedMsgTypeData.setResultCode(ERROR_DATA_IS_NULL);
            }
        } else {
            processedMsgTypeData.setResultCode(ERROR_DB_NOT_AVALIABLE);
        }
    }

    /**
     * Runs synchronously on the thread that called gotUnReadMsgCount, with no Handler hop. A null
     * count yields ERROR_DATA_IS_NULL and passes -1 as the count; with no stored callback nothing
     * happens.
     */
    private void dealUnReadMsgCountProcessedData(MsgUnReadCountProcessedData unReadCountProcessedData) {

        if (unReadCountProcessedData.getUnReadMsgCountCallBack() != null) {
            if (unReadCountProcessedData.getCount() == null) {
                unReadCountProcessedData.setResultCode(ERROR_DATA_IS_NULL);
            } else {
                unReadCountProcessedData.setResultCode(SUCESS);
            }

            Integer count = unReadCountProcessedData.getCount();
            unReadCountProcessedData.getUnReadMsgCountCallBack().onGetUnReadMsgCountDone(
                    unReadCountProcessedData.getResultCode(), count != null ? count : -1);
        }
    }

    /**
     * A DAO return of -1 means failure, any other value success; null codes give
     * ERROR_DATA_IS_NULL without a DAO call.
     */
    private void dealDeletedMsgs(MsgDeletedProcessedData deletedMsgData) {
        if (mMsgDao.isAvailable()) {
            if (deletedMsgData.getMsgCodes() != null) {

                long result = mMsgDao.deleteSomeMsgs(deletedMsgData.getMsgTypeId(), deletedMsgData.getMsgCodes());
                if (result == -1) {
                    deletedMsgData.setResultCode(ERROR_DB_QUERY_FAILED);
                } else {
                    deletedMsgData.setResultCode(SUCESS);
                }
            } else {
                deletedMsgData.setResultCode(ERROR_DATA_IS_NULL);
            }
        } else {
            deletedMsgData.setResultCode(ERROR_DB_NOT_AVALIABLE);
        }
    }

    /**
     * Unlike the -1 convention above, clearAllData succeeds only when it returns 0; a null or
     * empty type id is rejected with ERROR_DATA_IS_NULL before any DAO call.
     */
    private void dealClearedMsgs(MsgListClearedProcessedData clearedMsgData) {

        if (mMsgDao.isAvailable()) {
            if (TextUtils.isEmpty(clearedMsgData.getMsgTypeId())) {
                clearedMsgData.setResultCode(ERROR_DATA_IS_NULL);
            } else {
                boolean result = mMsgDao.clearAllData(clearedMsgData.getMsgTypeId()) == 0;
                if (result) {
                    clearedMsgData.setResultCode(SUCESS);
                } else {
                    clearedMsgData.setResultCode(ERROR_DB_QUERY_FAILED);
                }
            }
        } else {
            clearedMsgData.setResultCode(ERROR_DB_NOT_AVALIABLE);
        }
    }

    /**
     * Proxy's reply to getUnReadMsgsCount; it uses whichever callback the slot holds now, so it is
     * silent after clearUnReadMsgCountCallBack.
     */
    public void gotUnReadMsgCount(Integer count) {
        MsgUnReadCountProcessedData unReadCountProcessedData = new MsgUnReadCountProcessedData(count);
        unReadCountProcessedData.setUnReadMsgCountCallBack(mUnReadMsgCountCallBack);
        dealUnReadMsgCountProcessedData(unReadCountProcessedData);
    }

    /**
     * Called on the thread that handled the got* reply, with a result code from this class and the
     * processed list, which may be null on error.
     */
    public static interface IGetMsgListCallBack {

        public void onGetMsgListDone(int resultCode, List<? extends BaseMsg> msgList);
    }

    /**
     * Same delivery as IGetMsgListCallBack, for type lists.
     */
    public static interface IGetMsgTypeListCallBack {

        public void onGetMsgTypeListDone(int resultCode, List<? extends BaseMsgTypeInfo> msgTypeList);
    }

    /**
     * count is -1 when the reply carried no count.
     */
    public static interface IGetUnReadMsgCountCallBack {
        public void onGetUnReadMsgCountDone(int resultCode, int count);
    }

    public static interface IDeleteMsgsCallBack {
        public void onDeleteDone(int resultCode);
    }

    public static interface IClearMsgListCallBack {
        public void onClearDone(int resultCode);
    }

    /**
     * result is the DAO's read-update result narrowed to int; msgCode is null when a whole type
     * was marked read.
     */
    public static interface IMsgReadObserver {
        public void onRead(String msgTypeId, String msgCode, long result);
    }

    /**
     * Fired only after a DAO clean call returned 0.
     */
    public static interface IMsgTypeUnReadMsgCountCleanedObserver {
        public void onUnReadCountCleaned();
    }

    @Deprecated
    public void clearMsgListCallBack() {
    }

    @Deprecated
    public void clearMsgTypeListCallBack() {
    }

    /**
     * Empties the delete slot; a data object already built by gotMsgsDeletedInfo keeps its own
     * copy and still reports.
     */
    public void clearDeleteMsgsCallBack() {
        if (mDeleteMsgsCallBack != null) {
            mDeleteMsgsCallBack = null;
        }
    }

    /**
     * After this, gotUnReadMsgCount finds no callback and does nothing until the next
     * getUnReadMsgsCount with a proxy set.
     */
    public void clearUnReadMsgCountCallBack() {
        if (mUnReadMsgCountCallBack != null) {
            mUnReadMsgCountCallBack = null;
        }
    }

    /**
     * Empties the clear slot; a later gotMsgListClearedInfo carries a null callback and its
     * Handler skips the report.
     */
    public void clearClearMsgListCallBack() {
        if (mClearMsgListCallBack != null) {
            mClearMsgListCallBack = null;
        }
    }

    public static interface IQueryLocalDbMsgTypeCallBack {
        void onQueryMsgTypeResult(List<BaseMsgTypeInfo> msgTypes);
    }

    /**
     * Receives -1 when the DB was unavailable, otherwise the DAO's count.
     */
    public static interface IQueryLocalDbListCountCallBack {
        void onQueryResult(int queryCount);
    }

    /**
     * Receives null when the DB was unavailable or the DAO returned null.
     */
    public static interface IQueryLocalDbMsgListCallBack {
        void onQueryMsgListResult(List<BaseMsg> msgList);
    }

}
