/*
 * Static facade over the login library. initLogin has to run first, because it stores the context
 * that loginWithUi uses and passes EnvConfig's login type and the custom provider to Login.init.
 * Callers check state with isLogined and log in silently or through a login page. Results arrive
 * through ILoginCallBack objects wrapped in broadcast receivers. The callback variants answer at
 * once when the session is already valid.
 */
package com.taobao.tdvideo.core.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anet.channel.util.ALog;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.util.OLog;
import com.taobao.tdvideo.core.GlobalServiceProxy;
import com.taobao.tdvideo.core.envconfig.EnvConfig;
import com.taobao.tdvideo.core.utils.Analytics;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

public class UserLogin {
    /**
     * Null until initLogin runs; loginWithUi passes it straight to the login page.
     */
    private static Context context;

    public static void initLogin() {
        // Later in this method the mtop environment is forced to online whatever EnvConfig
        // selects, while the login environment follows EnvConfig.
        context = GlobalServiceProxy.getGlobalContext();
        //关闭mtop的日志输出
        TBSdkLog.setTLogEnabled(false);
        TBSdkLog.setPrintLog(false);
        //关闭登录的日志输出
        ALog.setEnableTLog(false);
        //mtop日志开关
        Mtop.instance(context).logSwitch(true);
        //关闭orange日志
        OLog.setUseTlog(false);
        //切换到mtop线上环境
        Mtop.instance(context).switchEnvMode(EnvModeEnum.ONLINE);
        //初始化一下orange参数
        OrangeConfig.getInstance().init(context);
        //初始化登录的参数
        Login.init(context, "APP_KEY_PLACEHOLDER", "1.0", EnvConfig.EnvProperties().getLoginEnvType(), null, new NTaobaoAppProvider());
        //初始化登录状态
        LoginStatus.init(context);
        //注册session一些状态的广播，用于监听用户的登录、退出
        registerLoginCallBack(new LoginCallBack());
        //设置默认的登录页面外观
        if(AliUserLogin.mAppreanceExtentions == null){
            // The default appearance is set only when none has been set yet, so one installed
            // earlier is kept.
            AliUserLogin.setLoginAppreanceExtions(new LoginApprearanceExtensions());
        }

    }

    public static void loginWithOutUi() {
        // Does nothing when the session is already valid.
        if(!Login.checkSessionValid()){
            Login.login(false);
        }
    }

    /**
     * Registration comes before the login call so the result broadcast reaches cb. When the user
     * is already logged in, cb.onSuccess runs synchronously on the caller's thread. For
     * AnyNetworkMtopHelper, this means the resend happens inside this call.
     */
    public static void loginWithOutUi(ILoginCallBack cb) {
        if(isLogined()){
            cb.onSuccess();
        } else {
            registerLoginCallBack(cb, true);
            loginWithOutUi();
        }
    }

    public static void loginWithUi() {
        AliUserLogin login = new AliUserLogin();
        login.openLoginPage(context);
    }

    /**
     * Same order as the silent variant, but it opens the login page with the context saved by
     * initLogin.
     */
    public static void loginWithUi(ILoginCallBack cb) {
        if(isLogined()){
            cb.onSuccess();
        } else {
            registerLoginCallBack(cb, true);
            loginWithUi();
        }
    }

    /**
     * 注册用户登录状态广播
     */
    public static void registerLoginCallBack (final ILoginCallBack callBack){
        registerLoginCallBack(callBack, false);
    }

    /**
     * once: the receiver is removed after the first login success, failure or cancel.
     */
    private static void registerLoginCallBack (final ILoginCallBack callBack, final boolean once){
        // Unless once is set, each call adds another receiver that is never removed. A callback therefore keeps
        // getting later login and logout broadcasts, so a helper that resends on success may
        // resend again at the next login.
        Context context = GlobalServiceProxy.getGlobalContext();
        LoginBroadcastHelper.registerLoginReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                String action = intent.getAction();
                // The action string is mapped to LoginAction by name.
                LoginAction loginAction = LoginAction.valueOf(action);
                if (loginAction == null) {
                    return;
                }
                switch (loginAction) {
                    //登录失败
                    case NOTIFY_LOGIN_FAILED:
                        callBack.onFailed();
                        break;

                    //登录成功
                    case NOTIFY_LOGIN_SUCCESS:
                        //用户统计
                        Analytics.userLogin(getNick(),getUserId());
                        callBack.onSuccess();
                        break;

                    //退出登录
                    case NOTIFY_LOGOUT:
                        //用户统计
                        Analytics.userLogout();
                        callBack.onLogout();
                        break;

                    //用户登录取消
                    case NOTIFY_LOGIN_CANCEL:
                        callBack.onCancel();
                        break;

                    // NOTIFY_USER_LOGIN goes to isInLogin. No other action reaches a callback.
                    case NOTIFY_USER_LOGIN:
                        callBack.isInLogin();
                        break;
                }
                if (once && (loginAction == LoginAction.NOTIFY_LOGIN_SUCCESS
                        || loginAction == LoginAction.NOTIFY_LOGIN_FAILED
                        || loginAction == LoginAction.NOTIFY_LOGIN_CANCEL)) {
                    // Uses the same global context as the registration. Logout and
                    // NOTIFY_USER_LOGIN broadcasts keep a one-shot receiver registered.
                    LoginBroadcastHelper.unregisterLoginReceiver(GlobalServiceProxy.getGlobalContext(), this);
                }
            }
        });
    }

    //判断用户是否登录
    public static boolean isLogined(){
        return Login.checkSessionValid();
    }

    public static void logout(Context activity){
        Login.logout(activity);
    }


    public static void logout(){
        Login.logout();
    }


    /**
     * Sid, user id and nick return "" without asking the library when there is no valid session.
     */
    public static String getSid(){
        return isLogined() ? Login.getSid() : "";
    }

    public static String getUserId(){
        return isLogined() ? Login.getUserId() : "";
    }

    public static String getNick(){
        return isLogined() ? Login.getNick() : "";
    }

    /**
     * Unlike the getters above, this asks the library directly and does not check the session.
     */
    public static String getEcode(){
        return  Login.getEcode();
    }


    public static void refreshCookies(){
        Login.refreshCookies();
    }
}
