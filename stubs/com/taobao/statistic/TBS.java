/* Stand-in for the older statistics API (not served by any registry). Nothing is uploaded: the
 * account it was given is kept (getUserNick/getUserId) and logged with android.util.Log. */
package com.taobao.statistic;

import android.util.Log;

public class TBS {
    private static volatile boolean initialized = true;
    private static volatile String userNick;
    private static volatile String userId;

    private TBS() {
    }

    public static void updateUserAccount(String nick, String id) {
        userNick = nick;
        userId = id;
        Log.d("TBS", "updateUserAccount nick=" + nick + " userId=" + id);
    }

    public static String getUserNick() {
        return userNick;
    }

    public static String getUserId() {
        return userId;
    }

    public static void uninit() {
        initialized = false;
        Log.d("TBS", "uninit");
    }

}
