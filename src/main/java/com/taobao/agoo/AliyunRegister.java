/*
 * Static entry points that connect an app to the ACCS push channel and report user actions on
 * pushed messages. register checks its inputs, stores the app key and secret, then binds the app
 * through an ACCS instance and passes only the bind result back to the caller's receiver.
 * clickMessage and dismissMessage share one flow: they build a NotifManager and an AgooFactory,
 * then report the message id with a fixed code through both. The switch methods set the ACCS
 * environment mode. register and the two report methods catch every Throwable, so failures never
 * reach the caller.
 */
package com.taobao.agoo;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.accs.ACCSManager;
import com.taobao.accs.ErrorCode;
import com.taobao.accs.IAliyunAppReceiver;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.AdapterUtilityImpl;

import java.util.Map;

import org.android.agoo.common.Config;
import org.android.agoo.common.MsgDO;
import org.android.agoo.control.AgooFactory;
import org.android.agoo.control.NotifManager;

public final class AliyunRegister {

    /**
     * Throwing here blocks instantiation even through reflection, so the class is used only
     * through its static methods.
     */
    private AliyunRegister() {
        throw new UnsupportedOperationException();
    }


    /**
     * The one key serves as both the ACCS tag and the app key, and no ali tag is passed, so the
     * stored secret becomes null.
     */
    public static void register(final Context context, final String key, final IAliyunAppReceiver receiver) {
        register(context, key, key, null, receiver);
    }

    public static void register(final Context context, final String accsTag, final String appKey, final String aliTag, final IAliyunAppReceiver receiver) {
        try {
            // Both exceptions are caught by the outer catch, so a null context or an empty key
            // makes the call return quietly without ever calling the receiver.
            if (context == null) {
                throw new NullPointerException("Context==null");

            } else if (TextUtils.isEmpty(appKey)) {
                throw new NullPointerException("appkey==null");
            }

            Config.setAgooAppKey(context, appKey);
            // This static field is shared across the process and is overwritten by each register
            // call.
            AdapterUtilityImpl.mAgooAppSecret = aliTag;
            ALog.i("AliyunRegister", "aliyun register", "appkey", appKey);

            // Of all the callbacks, only onBindApp reaches the caller, with its code converted by
            // ErrorCode.convertError. The service lookups return null.
            ACCSManager.getAccsInstance(context, appKey, accsTag).bindApp(context, appKey, aliTag, "aliyun", new IAppReceiver() {
                @Override
                public void onBindApp(int errorCode) {
                    // A null receiver is allowed. The bind result is then dropped.
                    if (receiver != null) {
                        receiver.onBindApp(ErrorCode.convertError(errorCode));
                    }
                }

                @Override
                public void onUnbindApp(int errorCode) {
                    //do nothing
                }

                @Override
                public void onBindUser(String userId, int errorCode) {
                    //do nothing
                }

                @Override
                public void onUnbindUser(int errorCode) {
                    //do nothing
                }

                @Override
                public void onSendData(String dataId, int errorCode) {
                    //do nothing
                }

                @Override
                public void onData(String serviceName, String dataId, byte[] data) {
                    //do nothing
                }

                @Override
                public String getService(String dataId) {
                    return null;
                }

                @Override
                public Map<String, String> getAllServices() {
                    return null;
                }
            });

        } catch (Throwable e) {
            //do nothing
        }
    }

    /**
     * 点击上报
     */
    public static void clickMessage(Context context, String messageId) {
        try {
            // The level check skips building the log string when debug logging is off.
            if (ALog.isPrintLog(ALog.Level.D)) {
                ALog.d("AliyunRegister", "clickMessage,messageId=" + messageId);
            }
            if (TextUtils.isEmpty(messageId)) {
                ALog.d("AliyunRegister", "messageId == null");
            } else {
                // The manager gets the context before it is handed to the factory, and the same
                // instance later reports the MsgDO.
                NotifManager notifMng = new NotifManager();
                notifMng.a(context);
                AgooFactory factory = new AgooFactory();
                factory.a(context, notifMng, null);
                factory.a(messageId, "8");

                // The message carries the same id and the same "8" code that the factory call just
                // reported.
                MsgDO msg = new MsgDO();
                msg.a = messageId;
                msg.e = "accs";
                msg.l = "8";
                notifMng.a(msg);
            }
        } catch (Throwable e) {
            ALog.e("AliyunRegister", "clickMessage,error=" + e);
        }
    }

    /**
     * 弹窗消失上报
     */
    public static void dismissMessage(Context context, String messageId) {
        // This is the same flow as clickMessage but uses the code "9". Its log text still reads
        // clickMessage.
        try {
            if (ALog.isPrintLog(ALog.Level.D)) {
                ALog.d("AliyunRegister", "clickMessage,messageId=" + messageId);
            }
            if (TextUtils.isEmpty(messageId)) {
                ALog.d("AliyunRegister", "messageId == null");
            } else {
                NotifManager notifMng = new NotifManager();
                notifMng.a(context);
                AgooFactory factory = new AgooFactory();
                factory.a(context, notifMng, null);
                factory.a(messageId, "9");

                MsgDO msg = new MsgDO();
                msg.a = messageId;
                msg.e = "accs";
                msg.l = "9";
                notifMng.a(msg);
            }
        } catch (Throwable e) {
            ALog.e("AliyunRegister", "clickMessage,error=" + e);
        }
    }

    /**
     * 日常环境
     */
    public static void switchDaily(Context context) {
        // The three switch methods differ only in the number passed to setMode. Unlike register,
        // they catch no exceptions.
        ACCSManager.setMode(context, 2);
    }

    /**
     * 预发环境
     */
    public static void switchPreview(final Context context) {
        ACCSManager.setMode(context, 1);
    }

    /**
     * 线上环境
     */
    public static void switchRelease(final Context context) {
        ACCSManager.setMode(context, 0);
    }

}
