/*
 * Facade over the push channel: a singleton that picks an IOperation at construction, ACCS when
 * Config says so and AgooOperation otherwise, and forwards registration, user binding and status
 * calls to it. Most setters write into the Config singleton, which AccsOperation reads during
 * registerAgoo, so environment, app info and BBox settings take effect for ACCS only if set before
 * that call.
 */
package com.alibaba.android.msgassistant.manager;

import android.content.Context;

import com.alibaba.android.msgassistant.Config;
import com.alibaba.android.msgassistant.log.AgooLog;

/**
 * Agoo操作类
 *
 */
public class AgooOperationManager {
    public static final String KEY_AGOO_MSG = "agoo_msg_key";
    private IOperation mIAgooOperation;
    private static AgooOperationManager instance;
    private Context mContext;
    /**
     * Environment codes stored in Config; AccsOperation translates them, so these numbers are not
     * the ACCS mode numbers.
     */
    public static final int TEST = 1;
    public static final int RELEASE = 2;
    public static final int PREVIEW = 3;


    /**
     * 获取AgooOperationManager对象，单例实现
     *
     * @param ctx 上下文信息
     * @return AgooOperationManager对象
     */
    public static AgooOperationManager getInstance(Context ctx) {
        // Only the first call uses the context; later calls return the existing instance whatever
        // is passed.
        if (instance == null) {
            synchronized (AgooOperationManager.class) {
                if (instance == null) {
                    instance = new AgooOperationManager(ctx);
                }
            }
        }

        return instance;
    }

    public void useAccs() {
        // Sets the flag and replaces the current operation with a new AccsOperation, which
        // registers its own connectivity receiver when it is built.
        Config.getInstance().setUserAccs(true);
        this.mIAgooOperation = new AccsOperation(mContext);
    }

    public boolean isRegistered() {
        return mIAgooOperation.isRegistered();
    }

    public void initConfigs(String appKey, String appSecret, String appTtid) {
        Config.getInstance().setAppInfo(appKey, appSecret, appTtid);
    }

    public void addAccsBindCallback(AccsBindCallback callback) {
        // Callbacks exist only on the ACCS path; with any other operation the call does nothing.
        if (mIAgooOperation instanceof AccsOperation) {
            ((AccsOperation) mIAgooOperation).addAccsBindCallback(callback);
        }
    }

    public void removeAccsBindCallback(AccsBindCallback callback) {
        if (mIAgooOperation instanceof AccsOperation) {
            ((AccsOperation) mIAgooOperation).removeAccsBindCallback(callback);
        }
    }

    /**
     * 注册Agoo后台
     */
    public void registerAgoo() {
        mIAgooOperation.registerAgoo();
    }

    /**
     * 绑定用户
     *
     * @param userId 用户ID
     */
    public void bindUser(String userId) {
        // The id is stored before delegating because the ACCS bind-user retry and isBindUser read
        // it back from Config.
        Config.getInstance().setUserId(userId);
        mIAgooOperation.bindUser(userId);
    }

    /**
     * 解绑用户
     */
    public void unBindUser() {
        // Clearing the id first also means a later ACCS bind-user failure has no id to retry with.
        Config.getInstance().setUserId(null);
        mIAgooOperation.unBindUser();
    }

    /**
     * 判断用户是否绑定
     *
     * @return true  绑定状态
     *           false 解绑状态
     */
    public boolean isBindedUser(){
        return mIAgooOperation.isBindUser();
    }
    /**
     * 取消注册Agoo后台
     */
    public void unRegisterAgoo() {
        mIAgooOperation.unRegisterAgoo();
    }

    public String getRegisteredDeviceId() {
        return mIAgooOperation.getRegisteredDeviceId();
    }

    /**
     * 定义构造函数
     *
     * @param ctx 上下文信息
     */
    public AgooOperationManager(Context ctx) {
        this.mContext = ctx;
        // Decided once here; a later change to the Config flag matters only through useAccs.
        if (Config.getInstance().isUserAccs()) {
            mIAgooOperation = new AccsOperation(mContext);
        } else {
            mIAgooOperation = new AgooOperation();
        }
    }

    /**
     * 设置Agoo推送消息Receiver Action
     *
     * @param action Agoo推送消息Receiver Action
     */
    public void setAgooMsgReceiverAction(String action) {
        Config.getInstance().setAgooReveiverAction(mContext, action);
    }

    /**
     * 设置发布版本版本，{@link AgooOperationManager#TEST},{@link  AgooOperationManager#PREVIEW},{@link AgooOperationManager#RELEASE} 三个可选
     *
     * @param  env 版本环境
     */
    public void setEnvVersion(int env) {
        Config.getInstance().setAppEnvVersion(env);
    }

    /**
     * 关闭BBox
     */
    public void closeBBox() {
        Config.getInstance().setIsUseBbox(false);
    }

    /**
     * 关闭debug
     */
    public void closeDebug() {
        Config.getInstance().setDebug(mContext, false);
        // AgooLog.DEBUG only matters while no log proxy is installed.
        AgooLog.DEBUG = false;
    }
}
