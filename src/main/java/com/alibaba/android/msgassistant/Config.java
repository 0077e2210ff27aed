/*
 * Holds app-wide push settings in one lazily created instance. Most values live only in memory and
 * are set by callers. The debug switch and the receiver action are persisted in the "app_configs"
 * SharedPreferences file, so they survive restarts. Every preference access is synchronized on the
 * instance, and any exception is logged and swallowed, which leaves the default value.
 */
package com.alibaba.android.msgassistant;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.msgassistant.log.AgooLog;

/**
 * 项目的配置信息项
 *
 */
public final class Config {
    private static final String AGOO_APP_CONFIGS = "app_configs";
    private static final String APP_DEBUG_ON = "app_debug_on";
    private static final String AGOO_REVEIVER_ACTION = "agoo_reveiver_action";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed object to
     * other threads.
     */
    private static volatile Config instance = null;
    private String mUserId;
    private String mAppKey;
    private String mMsgBoxDbName;

    /**
     * mIsUseBbox and mIsUserAccs start true and change only through their setters; no code here
     * reads them.
     */
    private boolean mIsUseBbox = true;

    /**
     * 是否使用accs
     */
    private boolean mIsUserAccs = true;

    /**
     * 应用的密钥
     */
    private String mAppSecret = "";
    private String mAppTtid;

    /**
     * app环境版本
     */
    private int mAppEnvVersion = 2;

    /**
     * 数据库的版本
     */
    private int mDbVersion;

    private Config() {
    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two racing threads from each constructing one.
     */
    public static Config getInstance() {
        if (instance == null) {
            synchronized (Config.class) {
                if (instance == null) {
                    instance = new Config();
                }
            }
        }
        return instance;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getmAppKey() {
        return mAppKey;
    }

    /**
     * Sets all three credentials together; none of them has a setter of its own.
     */
    public void setAppInfo(String appKey, String appSecret, String appTtid){
        this.mAppKey = appKey;
        this.mAppSecret = appSecret;
        this.mAppTtid = appTtid;
    }

    public boolean isUseBbox() {
        return mIsUseBbox;
    }

    public void setIsUseBbox(boolean isUseBbox) {
        this.mIsUseBbox = isUseBbox;
    }

    public int getAppEnvVersion() {
        return mAppEnvVersion;
    }

    public void setAppEnvVersion(int appEnvVersion) {
        this.mAppEnvVersion = appEnvVersion;
    }

    public int getDbVersion() {
        return mDbVersion;
    }

    public void setDbVersion(int dbVersion) {
        this.mDbVersion = dbVersion;
    }

    public String getAppSecret(){
        return mAppSecret;
    }

    public String getAppTtid() {
        return mAppTtid;
    }

    /**
     * Returns false both when the key was never written and when opening the preferences throws.
     */
    public boolean isDebug(Context context) {
        boolean result = false;
        synchronized (this) {
            try {
                SharedPreferences sp = context.getSharedPreferences(AGOO_APP_CONFIGS, Context.MODE_PRIVATE);
                result = sp.getBoolean(APP_DEBUG_ON, false);
            } catch (Exception e) {
                AgooLog.d("appStore", "getAppDBversion failed");
            }
        }
        return result;
    }

    /**
     * commit() writes synchronously; the argument is returned as given, whether or not the write
     * succeeded.
     */
    public boolean setDebug(Context context, boolean isDebug){
        synchronized (this) {
            try {
                SharedPreferences sp = context.getSharedPreferences(AGOO_APP_CONFIGS, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(APP_DEBUG_ON, isDebug);
                editor.commit();
            } catch (Exception e) {
                AgooLog.d("appStore", "getAppDBversion failed");
            }
        }
        return isDebug;
    }

    public String getMsgBoxDbName() {
        return this.mMsgBoxDbName;
    }

    public void setMsgBoxDbName(String mBoxDbName) {
        this.mMsgBoxDbName = mBoxDbName;
    }

    public void setAgooReveiverAction(Context context, String action){
        synchronized (this) {
            // A null or empty action is ignored, so any previously stored action stays in effect.
            if (!TextUtils.isEmpty(action)) {
                try {
                    SharedPreferences sp = context.getSharedPreferences(AGOO_APP_CONFIGS, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(AGOO_REVEIVER_ACTION, action);
                    editor.commit();
                } catch (Exception e) {
                    AgooLog.d("appStore", "setAgooReceiverAction failed");
                }
            }
        }
    }

    /**
     * Starts from the package-based default, then lets a stored action override it. For package
     * com.example.app with nothing stored, the result is "com.example.app.receive". If the read
     * throws, that default is returned.
     */
    public String getAgooReveiverAction(Context context){
        String action = null;
        synchronized (this) {
            action = IntentActionBuilder.createIntentAction(context, "receive");
            try {
                SharedPreferences sp = context.getSharedPreferences(AGOO_APP_CONFIGS, Context.MODE_PRIVATE);
                action = sp.getString(AGOO_REVEIVER_ACTION, action);
            } catch (Exception e) {
                AgooLog.d("appStore", "getAppNotifyIsOpen failed");
            }
        }
        return action;
    }

    public void setUserAccs(boolean isUserAccs){
        this.mIsUserAccs = isUserAccs;
    }

    public boolean isUserAccs(){
        return mIsUserAccs;
    }
}
