/* Stand-in for the push-connection SDK (not served by any registry): answers from the binding
 * state that ACCSManager keeps. */
package com.taobao.accs.client;

import android.content.Context;

import com.taobao.accs.ACCSManager;

public class ClientManager {
    private final String configTag;

    public ClientManager(Context context, String configTag) {
        this.configTag = configTag;
    }

    public boolean isAppBinded(String packageName) {
        return ACCSManager.isAppBinded();
    }

    public boolean isUserBinded(String packageName, String userId) {
        return ACCSManager.isAppBinded() && userId != null && userId.equals(ACCSManager.getBoundUserId());
    }
}
