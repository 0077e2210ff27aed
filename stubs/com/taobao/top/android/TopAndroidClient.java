/* Stand-in for the TOP SDK's TopAndroidClient (not served by any registry): app key and secret, the
 * access tokens per user, the time, and the environment. OAuth is the sign-in stand-in: a signed-in
 * user (com.taobao.login4android.Login) with no stored token gets the sign-in session as token. The
 * TQL address is the gateway replacement (system property "mtop.gateway"). */
package com.taobao.top.android;

import android.content.Context;

import com.taobao.login4android.Login;
import com.taobao.top.android.auth.AccessToken;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TopAndroidClient {

    /** The server addresses the client talks to. */
    public static class Env {
        public String getTqlUrl() {
            return System.getProperty("mtop.gateway", "http://127.0.0.1") + "/top/tql";
        }
    }

    private final Context context;
    private final String appKey;
    private final String appSecret;
    private final Env env = new Env();
    private final Map<Long, AccessToken> tokens = new HashMap<Long, AccessToken>();

    public TopAndroidClient(Context context, String appKey, String appSecret) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public Env getEnv() {
        return env;
    }

    public Date getTime() {
        return new Date();
    }

    /** Keeps the token under its taobao_user_id. */
    public synchronized void addAccessToken(AccessToken token) throws IOException {
        String uid = token.getAdditionalInformation().get(AccessToken.KEY_TAOBAO_USER_ID);
        if (uid == null || !uid.matches("\\d+")) {
            throw new IOException("token has no taobao_user_id");
        }
        tokens.put(Long.valueOf(uid), token);
    }

    public synchronized AccessToken getAccessToken(Long userId) {
        AccessToken token = tokens.get(userId);
        if (token == null && Login.checkSessionValid()
                && (userId == null || String.valueOf(userId).equals(Login.getUserId()))) {
            token = new AccessToken();
            token.setValue(Login.getSid());
            token.getAdditionalInformation().put(AccessToken.KEY_TAOBAO_USER_ID, Login.getUserId());
            token.getAdditionalInformation().put(AccessToken.KEY_TAOBAO_USER_NICK, Login.getNick());
            token.setStartDate(getTime());
        }
        return token;
    }
}
