/* Stand-in for the DingTalk share SDK (not served by any registry). DingTalk itself is not rebuilt:
   the API checks what the real one checks (app id, a media message with content) and records each
   accepted request; tests read them with getSent() / getLastSent(). */
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.text.TextUtils;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DDShareApi implements IDDShareApi {

    private static final List<BaseReq> SENT = new ArrayList<BaseReq>();

    private final String appId;
    private boolean registered;

    public DDShareApi(Context context, String appId) {
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        registered = !TextUtils.isEmpty(appId) && appId.equals(this.appId);
        return registered;
    }

    @Override
    public boolean isDDSupportAPI() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!registered || req == null) {
            return false;
        }
        if (req instanceof SendMessageToDD.Req && ((SendMessageToDD.Req) req).mMediaMessage == null) {
            return false;
        }
        synchronized (SENT) {
            SENT.add(req);
        }
        return true;
    }

    public static BaseReq getLastSent() {
        synchronized (SENT) {
            return SENT.isEmpty() ? null : SENT.get(SENT.size() - 1);
        }
    }

    public static List<BaseReq> getSent() {
        synchronized (SENT) {
            return Collections.unmodifiableList(new ArrayList<BaseReq>(SENT));
        }
    }

    public static void clearSent() {
        synchronized (SENT) {
            SENT.clear();
        }
    }
}
