/*
 * Implements IOperation on the ACCS SDK: registration, user binding and status queries go to
 * ACCSManager and a ClientManager, and results come back asynchronously through the nested
 * AccsAppReceiver. Registration first applies environment, logging and channel settings from the
 * Config singleton, then binds the app with either the ttid alone or the app secret. The receiver
 * passes bind results to the static list of weakly held AccsBindCallback objects and retries a
 * failed bind once. Construction also registers a connectivity broadcast receiver tied to this
 * instance.
 */
package com.alibaba.android.msgassistant.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import anet.channel.util.ALog;

import com.alibaba.android.msgassistant.Config;
import com.alibaba.android.msgassistant.log.AgooLog;
import com.alibaba.android.msgassistant.net.NetConnetionReceiver;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.client.AccsConfig;
import com.taobao.accs.client.ClientManager;
import com.taobao.accs.utl.AdapterUtilityImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * accs操作类
 *
 */
public class AccsOperation implements IOperation {
    /**
     * Static, so callbacks added through any instance are notified by every receiver; weak
     * references let a callback be collected without removal, and such cleared entries stay in the
     * list and are skipped.
     */
    private static List<WeakReference<AccsBindCallback>> mAccsBindCallbacks = new ArrayList<>();
    private Context mContext;
    private NetConnetionReceiver mNetConnetionReceiver;
    /**
     * No code here changes it, so initEnv sets channel reuse to false for the TAOBAO group.
     */
    private boolean mIsChannelReUse = false;
    /**
     * Static and rebuilt by each constructor; AccsAppReceiver reads it to resolve service ids.
     */
    private static Map<String, String> mServiceMap;
    private Config mConfig = Config.getInstance();
    private IAppReceiver mAppReceiver;
    private ClientManager mClientManager;
    /**
     * 定义构造函数
     *
     * @param ctx 上下文信息
     */
    AccsOperation(Context ctx) {
        mClientManager = new ClientManager(ctx, "default");
        this.mContext = ctx;
        initService();
        mAppReceiver = new AccsAppReceiver(this);
        mNetConnetionReceiver = new NetConnetionReceiver(this);
        // From this point on, connectivity broadcasts reach this instance through the receiver.
        mContext.registerReceiver(mNetConnetionReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void registerAgoo() {
        innerRegister();
    }

    /**
     * 接收Accs结果回调
     * @param callback
     */
    public void addAccsBindCallback(AccsBindCallback callback) {
        // Duplicates are found by identity among live referents only, so the same object is not
        // added twice while still reachable.
        if (callback != null && !isContainAccsBindCallback(callback)) {
            WeakReference<AccsBindCallback> wf = new WeakReference<>(callback);
            mAccsBindCallbacks.add(wf);
        }
    }

    /**
     * 移除Accs结果回调
     * @param callback
     */
    public void removeAccsBindCallback(AccsBindCallback callback) {
        int index = locateAccsBindCallback(callback);
        if (index >= 0) {
            // A callback that was never added, or whose entry has been cleared, gives -1 and
            // nothing is removed.
            mAccsBindCallbacks.remove(index);
        }
    }

    private int locateAccsBindCallback(AccsBindCallback callback) {
        int index = -1;
        if (callback != null) {
            int size =mAccsBindCallbacks.size();
            WeakReference<AccsBindCallback> temp;
            for (int i = 0 ; i < size; i++){
                temp = mAccsBindCallbacks.get(i);
                if (temp != null && temp.get() == callback){
                    return i;
                }
            }
        }

        return index;
    }

    private boolean isContainAccsBindCallback(AccsBindCallback callback) {
        for (WeakReference<AccsBindCallback> wf : mAccsBindCallbacks) {
            if (wf.get() != null && wf.get() == callback) {
                return true;
            }
        }

        return false;
    }

    /**
     * Maps ACCS service ids to the class name of the service that handles them; getService returns
     * an empty string for ids not listed here.
     */
    private void initService() {
        mServiceMap = new HashMap<>();
        //填入你们自己的服务名
        mServiceMap.put("agooSend", "org.android.agoo.accs.AgooService");
        mServiceMap.put("agooAck", "org.android.agoo.accs.AgooService");
        mServiceMap.put("agooTokenReport", "org.android.agoo.accs.AgooService");
    }

    @Override
    public void unRegisterAgoo() {
        // Unlike registration, unbinding does not run initEnv first; it uses an ACCS instance for
        // the configured app key with the default config.
        ACCSManager.getAccsInstance(mContext, mConfig.getmAppKey(), ACCSManager.getDefaultConfig(mContext)).unbindApp(mContext);
    }

    @Override
    public void bindUser(String userId) {
        ACCSManager.bindUser(mContext, userId);
    }

    @Override
    public void unBindUser() {
        ACCSManager.unbindUser(mContext);
    }

    @Override
    public boolean isBindUser() {
        // Checks the user id kept in Config, which AgooOperationManager.bindUser sets before
        // binding and unBindUser clears.
        return mClientManager.isUserBinded(mContext.getPackageName(), Config.getInstance().getUserId());
    }

    @Override
    public boolean isRegistered() {
        return mClientManager.isAppBinded(mContext.getPackageName());
    }

    @Override
    public String getRegisteredDeviceId() {
        return AdapterUtilityImpl.getDeviceId(mContext);
    }

    private void initEnv() {
        // The env codes differ from ACCS modes: TEST (1) maps to mode 2, PREVIEW (3) to mode 1,
        // and RELEASE (2) or any other value falls through to mode 0, online.
        int env = Config.getInstance().getAppEnvVersion();

        // ACCS模式：0 线上，1 预发，2 测试
        if (env == AgooOperationManager.PREVIEW) {
            ACCSManager.setMode(mContext, 1);
            ACCSManager.setAppkey(mContext, mConfig.getmAppKey(), 1);
        } else if (env == AgooOperationManager.TEST) {
            ACCSManager.setMode(mContext, 2);
            ACCSManager.setAppkey(mContext, mConfig.getmAppKey(), 2);
        } else {
            ACCSManager.setMode(mContext, 0);
            ACCSManager.setAppkey(mContext, mConfig.getmAppKey(), 0);
        }

        if (mConfig.isDebug(mContext)) {
            ALog.setPrintLog(true);
            com.taobao.accs.utl.ALog.setPrintLog(true);
        } else {
            ALog.setPrintLog(false);
            com.taobao.accs.utl.ALog.setPrintLog(false);
        }
        AccsConfig.setChannelReuse(mIsChannelReUse, AccsConfig.ACCS_GROUP.TAOBAO);
    }

    private void innerRegister() {
        // The environment is applied before bindApp so that the bind uses the chosen mode and key.
        initEnv();
        // With BBox on, binding uses only key and ttid; otherwise an app secret is needed, and if
        // it is empty this call binds nothing.
        if (mConfig.isUseBbox()) {
            ACCSManager.bindApp(mContext, mConfig.getmAppKey(), mConfig.getAppTtid(), mAppReceiver);
        } else if (!TextUtils.isEmpty(mConfig.getAppSecret())) {
            ACCSManager.bindApp(mContext, mConfig.getmAppKey(), mConfig.getAppSecret(), mConfig.getAppTtid(), mAppReceiver);
        }
    }

    /**
     * Receives ACCS results for the owning operation; one retry counter is shared by the app-bind,
     * user-bind and user-unbind paths, and each success branch resets it to 0.
     */
    static class AccsAppReceiver implements IAppReceiver {
        private IOperation mOperation = null;
        private final int RETRY_TIMES = 1;
        private int mRetryTimes = 0;

        AccsAppReceiver(IOperation operation) {
            mOperation = operation;
        }

        @Override
        public void onBindApp(int code) {
            // Example: a first failure with the counter at 0 calls registerAgoo again and raises
            // the counter to 1, which equals RETRY_TIMES, so onBindAppFailed is sent at once; a
            // second failure skips the retry and sends onBindAppFailed again.
            if (code == 200) {
                AgooLog.d("agoo_dev", "accs bind app sucess");
                mRetryTimes = 0;
                for (WeakReference<AccsBindCallback> callback : mAccsBindCallbacks) {
                    if (callback.get() != null) {
                        callback.get().onBindAppSuccess();
                    }
                }
            } else {
                AgooLog.d("agoo_dev", "accs bind app error:error=" + code);
                if (mRetryTimes < RETRY_TIMES) {
                    AgooLog.d("agoo_dev", "accs not disabled now retry bind app");
                    // registerAgoo re-runs initEnv and bindApp, so the retry's result comes back
                    // through this method.
                    mOperation.registerAgoo();
                    mRetryTimes++;
                }

                if (mRetryTimes == RETRY_TIMES) {
                    for (WeakReference<AccsBindCallback> callback : mAccsBindCallbacks) {
                        if (callback.get() != null) {
                            callback.get().onBindAppFailed(code);
                        }
                    }
                }
            }
        }

        @Override
        public void onUnbindApp(int code) {
            if (code == 200) {
                AgooLog.d("agoo_dev", "accs unbindApp sucess");
            } else {
                AgooLog.d("agoo_dev", "accs unbind app error:error=" + code);
            }
        }

        @Override
        public void onBindUser(String user, int code) {
            if (code == 200) {
                AgooLog.d("agoo_dev", "accs bind user success");
                for (WeakReference<AccsBindCallback> callback : mAccsBindCallbacks) {
                    if (callback.get() != null) {
                        callback.get().onBindUserSuccess();
                    }
                }
                mRetryTimes = 0;
            } else {
                if (mRetryTimes < RETRY_TIMES) {
                    // The retry reads the user id from Config, so it happens only if bindUser
                    // stored one; the counter rises either way.
                    if (!TextUtils.isEmpty(Config.getInstance().getUserId())) {
                        mOperation.bindUser(Config.getInstance().getUserId());
                    }
                    mRetryTimes++;
                }

                if (mRetryTimes == RETRY_TIMES) {
                    for (WeakReference<AccsBindCallback> callback : mAccsBindCallbacks) {
                        if (callback.get() != null) {
                            callback.get().onBindUserFailed(code);
                        }
                    }
                }
                AgooLog.d("agoo_dev", "accs bind user error:error=" + code);

            }
        }

        @Override
        public void onUnbindUser(int code) {
            if (code == 200) {
                AgooLog.d("agoo_dev", "accs unbind user success");
                mRetryTimes = 0;
                for (WeakReference<AccsBindCallback> callback : mAccsBindCallbacks) {
                    if (callback.get() != null) {
                        callback.get().onUnBindUserSuccess();
                    }
                }

            } else {
                AgooLog.d("agoo_dev", "accs unbind user error:error=" + code);
                // Unbind makes no retry call; raising the counter alone makes the check below send
                // onUnBindUserFailed.
                if (mRetryTimes < RETRY_TIMES) {
                    mRetryTimes++;
                }

            }

            // This check is outside the else, but a successful unbind has just reset the counter
            // to 0, so it can fire only after a failure.
            if (mRetryTimes == RETRY_TIMES) {
                for (WeakReference<AccsBindCallback> callback : mAccsBindCallbacks) {
                    if (callback.get() != null) {
                        callback.get().onUnBindUserFailed(code);
                    }
                }
            }
        }

        @Override
        public void onSendData(String dataId, int code) {

        }

        @Override
        public String getService(String serviceId) {
            // Looks the id up in the shared static map and returns an empty string instead of null
            // for unknown or empty entries.
            return TextUtils.isEmpty(mServiceMap.get(serviceId)) ? "" : mServiceMap.get(serviceId);

        }

        @Override
        public Map<String, String> getAllServices() {
            return mServiceMap;
        }

        @Override
        public void onData(String serviceName, String s1, byte[] message) {

        }
    }
}
