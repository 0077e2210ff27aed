/* Stand-in for the Wangxin (mobileim) open SDK (not served by any registry). Wangxin itself is not
   rebuilt: the API checks what the real one checks (app id, a message) and records each accepted
   request; tests read them with getSent() / getLastSent(). */
package com.alibaba.mobileim.sdk.openapi;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WWAPIFactory {

    private static final List<SendMessageReq> SENT = new ArrayList<SendMessageReq>();

    public static IWWAPI createWWAPI(Context context, final String appId, boolean checkSignature) {
        return new IWWAPI() {
            @Override
            public boolean sendReq(SendMessageReq req) {
                if (TextUtils.isEmpty(appId) || req == null || req.getMessage() == null) {
                    return false;
                }
                synchronized (SENT) {
                    SENT.add(req);
                }
                return true;
            }
        };
    }

    public static SendMessageReq getLastSent() {
        synchronized (SENT) {
            return SENT.isEmpty() ? null : SENT.get(SENT.size() - 1);
        }
    }

    public static List<SendMessageReq> getSent() {
        synchronized (SENT) {
            return Collections.unmodifiableList(new ArrayList<SendMessageReq>(SENT));
        }
    }

    public static void clearSent() {
        synchronized (SENT) {
            SENT.clear();
        }
    }
}
