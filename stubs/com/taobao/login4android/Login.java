/* Stand-in for the login SDK (not served by any registry; a sign-in service, not rebuilt).
 * There is no account server and no login page: login(..) signs in, a moment later on the main
 * looper, the user named by the system property "login.user" (nick, default "tester"; an empty
 * value makes the login fail) with user id "login.userId" (default derived from the nick), a fresh
 * sid and ecode, and the head picture URL "login.headPic" (default none: "").
 * Results go out as the SDK's local broadcasts: the LoginAction name as action (what
 * LoginBroadcastHelper receivers get) and the account SDK's "com.ali.user.sdk.login.*" actions.
 * The session lives in memory only. getSid()/getUserId()/getNick() are null when logged out. */
package com.taobao.login4android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

import java.util.UUID;

public class Login {
    private static final String TAG = "Login";
    public static final String ALIUSER_LOGIN_SUCCESS = "com.ali.user.sdk.login.SUCCESS";
    public static final String ALIUSER_LOGIN_FAIL = "com.ali.user.sdk.login.FAIL";

    private static Context sContext;
    private static LoginEnvType sEnvType;

    private static volatile String sSid;
    private static volatile String sUserId;
    private static volatile String sNick;
    private static volatile String sEcode;
    private static volatile String sHeadPicLink;

    private Login() {
    }

    public static void init(Context context, String appKey, String version, LoginEnvType envType,
                            String ttid, DefaultTaobaoAppProvider provider) {
        sContext = context == null ? null : context.getApplicationContext();
        sEnvType = envType;
        if (provider != null) {
            provider.setAppkey(appKey);
            provider.setTTID(ttid);
            DataProviderFactory.setDataProvider(provider);
        }
        Log.d(TAG, "init appKey=" + appKey + " version=" + version + " env=" + envType);
    }

    public static void login(boolean showUI) {
        login(showUI, null);
    }

    /** Completes later on the main looper. */
    public static void login(boolean showUI, Bundle bundle) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                doLogin();
            }
        });
    }

    private static void doLogin() {
        String nick = System.getProperty("login.user", "tester");
        if (nick == null || nick.trim().length() == 0) {
            Log.d(TAG, "login failed: no user configured (login.user is empty)");
            send(LoginAction.NOTIFY_LOGIN_FAILED, ALIUSER_LOGIN_FAIL);
            return;
        }
        nick = nick.trim();
        if (!checkSessionValid() || !nick.equals(sNick)) {
            String userId = System.getProperty("login.userId");
            if (userId == null || userId.trim().length() == 0) {
                userId = deriveUserId(nick);
            }
            sUserId = userId.trim();
            sNick = nick;
            sEcode = UUID.randomUUID().toString().replace("-", "");
            sHeadPicLink = System.getProperty("login.headPic", "");
            sSid = UUID.randomUUID().toString().replace("-", "");
        }
        Log.d(TAG, "login success nick=" + sNick + " userId=" + sUserId);
        send(LoginAction.NOTIFY_LOGIN_SUCCESS, ALIUSER_LOGIN_SUCCESS);
    }

    /** "1" followed by nine digits taken from the nick's hash, e.g. always the same id for "tester". */
    static String deriveUserId(String nick) {
        long h = nick.hashCode() & 0x7fffffffL;
        return String.valueOf(1000000000L + h % 1000000000L);
    }

    private static void send(LoginAction action, String aliUserAction) {
        Context context = sContext;
        if (context == null) {
            Log.w(TAG, "Login.init was not called; no broadcast for " + action);
            return;
        }
        LoginBroadcastHelper.sendLoginBroadcast(context, action);
        if (aliUserAction != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(aliUserAction));
        }
    }

    public static void logout() {
        boolean wasLoggedIn = checkSessionValid();
        sSid = null;
        sUserId = null;
        sNick = null;
        sEcode = null;
        sHeadPicLink = null;
        Log.d(TAG, "logout (was logged in: " + wasLoggedIn + ")");
        send(LoginAction.NOTIFY_LOGOUT, null);
    }

    public static void logout(Context context) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext();
        }
        logout();
    }

    public static boolean checkSessionValid() {
        return !TextUtils.isEmpty(sSid);
    }

    public static String getSid() {
        return sSid;
    }

    public static String getUserId() {
        return sUserId;
    }

    public static String getNick() {
        return sNick;
    }

    public static String getEcode() {
        return sEcode;
    }

    /** "" when logged out (callers parse it as a Uri). */
    public static String getHeadPicLink() {
        String head = sHeadPicLink;
        return head == null ? "" : head;
    }

    /** The stand-in session has no cookies; there is nothing to refresh. */
    public static void refreshCookies() {
        Log.d(TAG, "refreshCookies (nothing to refresh), logged in: " + checkSessionValid());
    }
}
