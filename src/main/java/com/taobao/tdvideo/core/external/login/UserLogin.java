/*
 * Static facade over the login SDK: initLogin configures the network, remote-config and login
 * libraries, registers a permanent LoginCallBack, installs MyTBLoginFragment and tries an
 * automatic login. The callback variants answer at once when the session is valid; otherwise they
 * register a one-shot broadcast receiver before starting the login, page or logout, so the result
 * arrives through that receiver. Session-dependent getters return "" rather than stale values when
 * the session is invalid. initLogin must run first because it sets the shared context used to open
 * the login page.
 */
package com.taobao.tdvideo.core.external.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginStatus;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.util.OLog;
import com.taobao.tdvideo.core.external.GlobalServiceProxy;
import com.taobao.tdvideo.core.external.envconfig.EnvConfig;
import com.taobao.tdvideo.core.external.utils.Analytics;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

public class UserLogin {

    /**
     * Set only in initLogin; openLoginPage2 passes it on, so it is null until initLogin has run.
     */
    private static Context appContext;

    /**
     * 初始化
     */
    public static void initLogin() {

        appContext = GlobalServiceProxy.getContext();

        // 关闭日志
        Mtop.instance(appContext).logSwitch(false);
        OLog.setUseTlog(false);
        // 绑定线上环境配置
        Mtop.instance(appContext).switchEnvMode(EnvModeEnum.ONLINE);

        OrangeConfig.getInstance().init(appContext);

        //  Login 配置
        Login.init(appContext, "600000@taobao_android_5.4.3.2", "1.0", EnvConfig.getEnv().getLoginEnvType(),
                null, new NTaobaoAppProvider());
        LoginStatus.init(appContext);

        // This receiver is registered with once = false, so LoginCallBack hears every login
        // broadcast for the rest of the process.
        ILoginCallBack myCallBack = new LoginCallBack();
        registerLoginReceiver(myCallBack);


        //全屏登录界面配置
        if (AliUserLogin.mAppreanceExtentions == null) {
            LoginApprearanceExtensions appearanceExtensions = new LoginApprearanceExtensions();
            appearanceExtensions.setFullyCustomizeLoginFragment(MyTBLoginFragment.class);
            AliUserLogin.setLoginAppreanceExtions(appearanceExtensions);
        }

        // Runs after the permanent receiver is registered, so a broadcast from this login can
        // reach LoginCallBack.
        autoLogin();

    }

    /**
     * 会话无效时发起登录
     */
    public static void ensureLogin() {
        if (!Login.checkSessionValid()) {
            Login.login(false);
        }
    }

    public static void loginWithCallback(ILoginCallBack callback){
        // With a valid session the callback runs synchronously on the caller's thread and no
        // receiver is registered.
        if (isSessionValid()) {
            callback.onSuccess();
        } else {
            // The receiver is removed after the login's result, so the callback hears this login only.
            registerLoginReceiver(callback, true);
            ensureLogin();
        }
    }


    /**
     * 打开登录页面
     */
    public static void openLoginPage2() {
        AliUserLogin.getInstance().openLoginPage(appContext);
    }


    public static void openLoginPageWithCallback(ILoginCallBack callback){
        if (isSessionValid()) {
            callback.onSuccess();
        } else {
            // The receiver is registered before the page opens, so a result broadcast is not
            // missed.
            registerLoginReceiver(callback, true);
            openLoginPage2();
        }
    }


    public static void registerLoginReceiver(final ILoginCallBack callback) {
        registerLoginReceiver(callback, false);
    }

    /**
     * once: the receiver is removed after the first login success, cancel or failure, or logout.
     */
    private static void registerLoginReceiver(final ILoginCallBack callback, final boolean once) {
        // Every call adds a new receiver; registering the same callback twice makes it run twice
        // per broadcast.
        LoginBroadcastHelper.registerLoginReceiver(GlobalServiceProxy.getContext(), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    LoginAction loginAction = LoginAction.valueOf(intent.getAction());
                    if (loginAction != null) {
                        switch (loginAction) {
                            case NOTIFY_LOGIN_SUCCESS:
                                // The account is updated in Analytics before the callback runs, so
                                // the callback already sees the new account there.
                                Analytics.updateUserAccount(getNick(), getUserId());
                                callback.onSuccess();
                                break;
                            case NOTIFY_LOGIN_CANCEL:
                                callback.onCancel();
                                break;
                            case NOTIFY_LOGIN_FAILED:
                                callback.onFailed();
                                break;
                            case NOTIFY_LOGOUT:
                                Analytics.clearUserAccount();
                                callback.onLogout();
                                break;
                            case NOTIFY_USER_LOGIN:
                                callback.isInLogin();
                                break;
                            default:
                                break;
                        }
                        // Any action except NOTIFY_USER_LOGIN, including ones the switch ignores,
                        // removes a one-shot receiver.
                        if (once && loginAction != LoginAction.NOTIFY_USER_LOGIN) {
                            LoginBroadcastHelper.unregisterLoginReceiver(GlobalServiceProxy.getContext(), this);
                        }
                    }
                }
            }
        });
    }

    public static boolean isSessionValid() {
        return Login.checkSessionValid();
    }

    public static boolean hasSid() {
        // Reads the SDK's sid without the session check, unlike getSid, so a sid left from an
        // expired session still counts; autoLogin uses this check, so such a sid triggers
        // Login.login(false).
        return !TextUtils.isEmpty(Login.getSid());
    }

    /**
     * 存在上次登录的 sid 时尝试自动登录
     */
    public static void autoLogin() {
        if (hasSid()) {
            Login.login(false);
        }
    }

    /**
     * 登出
     */
    public static void logout(Context context) {
        Login.logout(context);
    }

    public static void logoutSession() {
        Login.logout();
    }

    public static void logoutWithCallback(ILoginCallBack callback) {
        // With no valid session the callback gets onLogout at once and no logout call is made.
        if (!isSessionValid()) {
            callback.onLogout();
        } else {
            registerLoginReceiver(callback, true);
            logoutSession();
        }
    }


    public static String getSid() {
        // Example: after the session expires getSid returns "" even if the SDK still holds a sid,
        // while hasSid may still be true.
        if (isSessionValid()){
            return Login.getSid();
        } else {
            return "";
        }
    }

    public static String getUserId() {
        if (isSessionValid()){
            return Login.getUserId();
        } else {
            return "";
        }
    }


    public static String getNick() {
        if (isSessionValid()){
            return Login.getNick();
        } else {
            return "";
        }
    }

    public static String getEcode() {
        // Unlike the other getters, this one is not gated on session validity.
        return Login.getEcode();
    }

    public static void refreshCookies() {
        Login.refreshCookies();
    }

    /**
     * Same as isSessionValid.
     */
    public static boolean isLogin() {
        return isSessionValid();
    }

    /**
     * Same as loginWithCallback: the callback hears the result of a login started when the session
     * is not valid.
     */
    public static void login(ILoginCallBack callback) {
        loginWithCallback(callback);
    }
}
