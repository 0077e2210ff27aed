package com.alibaba.android.msgassistant.database;

import android.text.TextUtils;

import com.alibaba.android.msgassistant.log.MsgLog;
import com.alibaba.android.msgassistant.model.BaseMsg;
import com.alibaba.android.msgassistant.model.BaseMsgTypeInfo;
import com.alibaba.android.msgassistant.proxy.IMsgDataBaseProxy;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

/**
 * Facade over MsgDBHelper. Every call returns null or -1 until initDbHelper has set the helper.
 * Empty type codes map to "default".
 */
public class MsgDao implements IMsgDao {

    private MsgDBHelper mHelper;

    public static  IMsgDao instance = null;

    private MsgDao() {

    }

    @Override
    public void initDbHelper(IMsgDataBaseProxy proxy) {
      // Calling this again replaces the helper.
      this.mHelper = MsgDBHelper.getInstance(proxy);
    }

    @Override
    public boolean isAvailable() {
      return  mHelper != null;
    }

    public static IMsgDao getInstance() {
        if (instance == null) {
            synchronized (MsgDao.class) {
                if (instance == null) {
                    instance = new MsgDao();
                }
            }
        }
        return instance;
    }

    /**
     * 当结果为null的时候表示没有查询到数据或者没有初始化
     * @param isRead
     */
    public List<BaseMsg> queryLocalMsgs(String msgCode, int num, Boolean isRead) {
        List<BaseMsg> result = null;
        List<MsgDO> models = null;
        if (mHelper != null) {
            // The msgCode argument is used as the type id. Empty maps to "default", the same
            // bucket msgToMsgBoxDo writes untyped messages into.
            String code = msgCode;
            if (TextUtils.isEmpty(msgCode)) {
                code = "default";
            }
            models = mHelper.queryMsgsByMsgTypeId(code, num, isRead);
            // Null from the helper gives null, while an empty helper list gives an empty list.
            if (models != null) {
                result = new ArrayList<>();
                for (MsgDO model : models) {
                    BaseMsg msg = new BaseMsg();
                    // localId is not carried over to BaseMsg.
                    msg.msgIsRead = model.isRead;
                    msg.msgTime = model.msgTime;
                    msg.msgCode = model.msgCode;
                    msg.content = model.content;
                    msg.msgTypeId = model.msgTypeId;
                    result.add(msg);
                }
            }
        }
        return result;
    }

    /**
     * 查询未读消息的数量
     * -1 没有初始化
     */
    public int queryMsgTypeUnReadMessgeCountByMsgTypeId(String msgCode) {
        // Unlike the other queries, the code is passed unchanged, with no "default" substitution.
        if (mHelper == null) {
            return -1;
        } else {
            return  mHelper.queryMsgTypeUnReadMessageCountByMsgTypeId(msgCode);
        }
    }


    public List<BaseMsgTypeInfo> queryLocalMsgTypes(int num, Integer isRead) {
        List<BaseMsgTypeInfo> result = null;
        if (mHelper != null) {
            List<MsgDO> models = mHelper.queryMsgTypeListByUnReadMsgCount(num, isRead);
            if (models != null) {
                result = new ArrayList<BaseMsgTypeInfo>();
                for (MsgDO model : models) {
                    BaseMsgTypeInfo info = new BaseMsgTypeInfo();
                    // May be null, because unReadCount is a boxed Integer.
                    info.unReadMsgCount = model.unReadCount;
                    info.msgTime = model.msgTime;
                    info.content = model.content;
                    info.msgTypeId = model.msgTypeId;
                    result.add(info);
                }
            }
        }
        return result;
    }

    /**
     * 查询数据库内部存储的该类消息的数量
     * -1 未初始化表
     * @param bno 是否已读
     */
    public int queryLocalMsgsCnt(String msgTypeId, Boolean bno) {
        {
            if (mHelper == null) {
                return -1;
            } else {
                String code = msgTypeId;
                if (TextUtils.isEmpty(msgTypeId)) {
                    code = "default";
                }
                return  mHelper.queryMsgsCntByMsgTypeId(code, bno);
            }
        }
    }

    /**
     * 查询该条件下消息分类的个数
     * -1 未初始化
     */
    public int queryLocalMsgTypeCnt(Integer isRead) {
        if (mHelper == null) {
            return -1;
        } else {
            return  mHelper.queryMsgTypeCountByUnReadMsgCount(isRead);
        }
    }



    private MsgDO msgToMsgBoxDo(BaseMsg msg) {
        MsgDO model = new MsgDO();
        model.msgCode = msg.msgCode;
        if (TextUtils.isEmpty(msg.msgTypeId)) {
            model.msgTypeId = "default";
        } else {
            model.msgTypeId = msg.msgTypeId;
        }
        model.isRead = msg.msgIsRead;
        model.msgTime = msg.msgTime;
        model.content = msg.content;
        return  model;
    }

    /**
     * return < 0 失败
     * return >0插入的个数
     * @param isNeedGetState 是否刷新传入的值为数据库内部存储的结果
     */
    public long insertOrGetMsgsReadState(List<? extends BaseMsg> msgList, boolean isNeedGetState) {
        if (msgList != null && mHelper != null) {
            long result;
            // An empty list returns 0 without touching the database.
            if (msgList.size() == 0) {
                result = 0;
            } else if (msgList.size() == 1) {
                BaseMsg msg = msgList.get(0);
                MsgDO model = msgToMsgBoxDo(msg);
                result = mHelper.insertAndUpdateMsgs(model);
                if (model.msgCode.equals(msg.msgCode)) {
                    msg.msgIsRead = model.isRead;
                }
            } else {
                List<MsgDO> models = new ArrayList<MsgDO>();
                // If another thread changes the list during the copy, this returns -1 before any
                // database write.
                try {
                    for (BaseMsg msg : msgList) {
                        MsgDO model = msgToMsgBoxDo(msg);
                        models.add(model);
                    }
                } catch (ConcurrentModificationException e) {
                    MsgLog.printThrowable(e);
                    return -1;
                }
                result = mHelper.insertAndUpdateMsgs(models);
                if (isNeedGetState) {
                    // Matching is by msgCode over every pair. For example, 3 messages mean 9
                    // comparisons. With duplicate codes, the last matching model's state wins.
                    for (BaseMsg msg : msgList) {
                        for (MsgDO itemModel : models) {
                            if (msg.msgCode.equals(itemModel.msgCode)) {
                                msg.msgIsRead = itemModel.isRead;
                            }
                        }
                    }
                }
            }
            return result;
        } else {
            return -1;
        }
    }

    /**
     * 类型下设置类型下的所有消息为【已读】
     * -1 未初始化
     * @param msgCode 为空时使用 default
     * @return >0表示修改的个数
     */
    public long setAllMsgsIsRead(String msgCode) {
        // Empty code means "default". The result is the helper's count of changed rows.
        if (mHelper == null) {
            return -1;
        } else {
            String code = msgCode;
            if (TextUtils.isEmpty(msgCode)) {
                code = "default";
            }
            return mHelper.setAllMsgsIsReadByMsgTypeId(code);
        }
    }

    /**
     * 设置消息为已读状态
     * -1 未初始化 或者参数model为null
     * @return >0表示修改的个数
     */
    public long setMsgIsRead(BaseMsg msgModel) {
        // Returns -1 both when uninitialized and when msgModel is null.
        if (mHelper == null || msgModel == null) {
            return -1;
        } else {
            // Content is not sent. Only read state, time, code and type id are.
            MsgDO model = new MsgDO();
            model.isRead = msgModel.msgIsRead;
            model.msgTime = msgModel.msgTime;
            model.msgCode = msgModel.msgCode;
            if (TextUtils.isEmpty(msgModel.msgTypeId)) {
                model.msgTypeId = "default";
            } else {
                model.msgTypeId = msgModel.msgTypeId;
            }
            return  mHelper.setMsgIsRead(model);
        }
    }

    /**
     * 清空所有的信息
     * -1表示当前未初始化表
     * @return >0表示删除的个数
     */
    public long clearAllData(String msgCode) {
        // Only the given type code is passed to the helper, with empty becoming "default".
        if (mHelper == null) {
            return -1;
        } else {
            String code = msgCode;
            if (TextUtils.isEmpty(msgCode)) {
                code = "default";
            }
            return mHelper.clearAllMsgs(code);
        }
    }

    /**
     * 清空数据库内部的一些信息
     * -1表示未初始化表
     * @return 修改的数据库语句返回的值
     */
    public long deleteSomeMsgs(String msgCode, List<String> selectArgs) {
        // selectArgs is passed unchanged, including null.
        if (mHelper == null) {
            return -1;
        } else {
            String code = msgCode;
            if (TextUtils.isEmpty(msgCode)) {
                code = "default";
            }
            return mHelper.deleteSomeMsgs(code, selectArgs);
        }
    }

    /**
     * 将模型转为数据库model
     */
    private MsgDO msgTypeInfoTOMsgBoxDo(BaseMsgTypeInfo info) {
        MsgDO model = new MsgDO();
        model.unReadCount = info.unReadMsgCount;
        model.msgTypeId = info.msgTypeId;
        model.msgTime = info.msgTime;
        model.content = info.content;
        return  model;
    }

    /**
     * return < 0 失败
     * return >0修改的条目
     */
    public long insertOrGetMsgTypeLocalState(List<? extends BaseMsgTypeInfo> infos, boolean isNeedGetState) {
        // Returns -1 for a null list or when uninitialized. An empty list returns 0.
        if (mHelper == null || infos == null) {
            return -1;
        } else {
            long result;
            if (infos.size() == 0) {
                result = 0;
            } else if (infos.size() == 1) {
                BaseMsgTypeInfo info = infos.get(0);
                MsgDO model = msgTypeInfoTOMsgBoxDo(info);
                result = mHelper.insertAndUpdateMsgType(model);
                // Unlike the single-message path, this copy-back honors isNeedGetState.
                // TextUtils.equals tolerates null type ids.
                if (isNeedGetState) {
                    if (TextUtils.equals(model.msgTypeId, info.msgTypeId)) {
                        info.unReadMsgCount = model.unReadCount;
                    }
                }
            } else {
                List<MsgDO> models = new ArrayList<MsgDO>();
                try {
                    for (BaseMsgTypeInfo info : infos) {
                        MsgDO model = msgTypeInfoTOMsgBoxDo(info);
                        models.add(model);
                    }
                } catch (ConcurrentModificationException e) {
                    MsgLog.printThrowable(e);
                    return -1;
                }
                result = mHelper.insertAndUpdateMsgType(models);
                if (isNeedGetState) {
                    // With duplicate type ids, each info ends up with the count of the last
                    // matching model.
                    for (MsgDO model : models) {
                        for (BaseMsgTypeInfo info : infos) {
                            if (TextUtils.equals(model.msgTypeId, info.msgTypeId)) {
                                info.unReadMsgCount = model.unReadCount;
                            }
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * 清空某类信息的未读消息数
     */
    public long cleanMsgTypeUnReadMsgCount(BaseMsgTypeInfo info) {
        // Returns -1 for null info or when uninitialized. Otherwise the helper's result is
        // returned unchanged.
        if (info == null || mHelper == null) {
            return -1;
        } else {
            MsgDO model = new MsgDO();
            model.msgTypeId = info.msgTypeId;
            model.unReadCount = info.unReadMsgCount;
            model.content = info.content;
            model.msgTime = info.msgTime;
            return mHelper.cleanMsgTypeUnReadMsgCount(model);
        }
    }

    /**
     * 清空所有msgtype的未读数
     */
    public long cleanAllMsgTypeUnReadMsgCount() {
        // Returns -1 when uninitialized. Otherwise this covers every type.
        if (mHelper == null) {
            return -1;
        } else {
            return mHelper.cleanAllMsgTypesUnReadMsgCount();
        }
    }

}
