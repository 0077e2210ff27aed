/* Stand-in for the TOP SDK's TOPUtils (not served by any registry): access tokens from the OAuth
 * answer (a Bundle of the redirect's fragment, or its JSON form). */
package com.taobao.top.android;

import android.os.Bundle;

import com.taobao.top.android.auth.AccessToken;
import com.taobao.top.android.auth.RefreshToken;

import java.util.Iterator;

import org.json.JSONObject;

public abstract class TOPUtils {
    private TOPUtils() {
    }

    public static AccessToken convertToAccessToken(Bundle values) {
        AccessToken token = new AccessToken();
        for (String key : values.keySet()) {
            put(token, key, values.getString(key));
        }
        return token;
    }

    public static AccessToken convertToAccessToken(JSONObject values) {
        AccessToken token = new AccessToken();
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(token, key, values.optString(key, null));
        }
        return token;
    }

    private static void put(AccessToken token, String key, String value) {
        if ("access_token".equals(key)) {
            token.setValue(value);
        } else if ("expires_in".equals(key)) {
            token.setExpiresIn(toLong(value));
        } else if ("refresh_token".equals(key) || "re_expires_in".equals(key)) {
            RefreshToken refresh = token.getRefreshToken();
            if (refresh == null) {
                refresh = new RefreshToken();
                token.setRefreshToken(refresh);
            }
            if ("refresh_token".equals(key)) {
                refresh.setValue(value);
            } else {
                refresh.setReExpiresIn(toLong(value));
            }
        } else {
            token.getAdditionalInformation().put(key, value);
        }
    }

    private static Long toLong(String value) {
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
