/* Stand-in for the TOP SDK's ProtocolUtils (not served by any registry): the signed parameters of a
 * TQL call and the client headers. */
package com.taobao.top.android.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.taobao.top.android.TopAndroidClient;
import com.taobao.top.android.auth.AccessToken;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public abstract class ProtocolUtils {
    private ProtocolUtils() {
    }

    /** ql, app_key, session, timestamp, v, sign_method (md5) and sign (md5 of secret + sorted name/value pairs + secret). */
    public static Map<String, String> generateApiParams(String tql, String appKey, String appSecret,
            AccessToken accessToken) throws IOException {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("method", "taobao.tql.get");
        params.put(TopTqlRequest.TQL_QL, tql);
        params.put(TopTqlRequest.TQL_SEPERATOR, TopTqlRequest.DEFAULT_SEPERATOR);
        params.put("app_key", appKey);
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        params.put("v", "2.0");
        params.put("sign_method", "md5");
        if (accessToken != null && accessToken.getValue() != null) {
            params.put("session", accessToken.getValue());
        }
        StringBuilder text = new StringBuilder(appSecret == null ? "" : appSecret);
        for (Map.Entry<String, String> e : params.entrySet()) {
            text.append(e.getKey()).append(e.getValue());
        }
        text.append(appSecret == null ? "" : appSecret);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
            params.put("sign", TaobaoUtils.byte2hex(md5));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        return params;
    }

    public static Map<String, Object> getProtocolParams(Context context, TopAndroidClient client) {
        Map<String, Object> headers = new HashMap<String, Object>();
        headers.put("client-sysName", "Android");
        headers.put("client-sysVersion", Build.VERSION.RELEASE);
        try {
            headers.put("client-version",
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            headers.put("client-version", "");
        }
        return headers;
    }
}
