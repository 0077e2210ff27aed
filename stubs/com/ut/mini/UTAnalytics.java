/* Stand-in for the user-tracking analytics SDK (not served by any registry). Nothing is uploaded:
 * every record the app sends (page appear/disappear, control clicks, custom events, account
 * changes) is kept in memory, readable with getSentRecords(), and logged with android.util.Log. */
package com.ut.mini;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UTAnalytics {
    private static final String TAG = "UTAnalytics";
    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();
    private final UTTracker defaultTracker = new UTTracker(this);
    private Application application;
    private IUTApplication utApplication;
    private String userNick;
    private String userId;

    private UTAnalytics() {
    }

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public void setAppApplicationInstance(Application application, IUTApplication utApplication) {
        this.application = application;
        this.utApplication = utApplication;
        Log.d(TAG, "init version=" + (utApplication == null ? null : utApplication.getUTAppVersion())
                + " channel=" + (utApplication == null ? null : utApplication.getUTChannel()));
    }

    public UTTracker getDefaultTracker() {
        return defaultTracker;
    }

    public synchronized void updateUserAccount(String nick, String userId) {
        this.userNick = nick;
        this.userId = userId;
        Map<String, String> record = new HashMap<String, String>();
        record.put(UTHitBuilders.FIELD_TYPE, "userAccount");
        record.put("nick", nick);
        record.put("userId", userId);
        record(record);
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserId() {
        return userId;
    }

    synchronized void record(Map<String, String> record) {
        sent.add(record);
        Log.d(TAG, "send " + record);
    }

    /** A copy of everything sent so far, oldest first. */
    public synchronized List<Map<String, String>> getSentRecords() {
        return new ArrayList<Map<String, String>>(sent);
    }

    public synchronized void clearSentRecords() {
        sent.clear();
    }
}
