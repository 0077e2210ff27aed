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

    public static void setEnvironment(android.content.Context context) {
    }

    public static void setKey(String appKey, String appSecret) {
    }

    public static void setChannel(String channel) {
        Log.d("TBS", "channel " + channel);
    }

    public static void init() {
        initialized = true;
    }

    public static class CrashHandler {
        public static void turnOff() {
        }
    }

    /** Page statistics of the first version: written to the log only. */
    public static class Page {
        public static void enterWithPageName(String page, String name) {
            Log.d("TBS", "enter " + page + " " + name);
        }

        public static void updatePageProperties(String page, java.util.Properties properties) {
            Log.d("TBS", "page " + page + " " + properties);
        }

        public static void leave(String page) {
            Log.d("TBS", "leave " + page);
        }

        public static void ctrlClicked(CT type, String control) {
            Log.d("TBS", "click " + type + " " + control);
        }

        public static void buttonClicked(String button) {
            Log.d("TBS", "button " + button);
        }
    }

    /** Clicks with their arguments ("key=value"): written to the log only. */
    public static class Adv {
        public static void ctrlClicked(CT type, String page, String... args) {
            Log.d("TBS", "click " + type + " " + page + " " + java.util.Arrays.toString(args));
        }

        /** Caught-exception reports of the first version: written to the log only. */
        public static void onCaughException(Throwable t) {
            Log.w("TBS", "caught exception", t);
        }
    }

    /** Custom events of the first version: written to the log only. */
    public static class Ext {
        public static void commitEvent(String event, java.util.Properties properties) {
            Log.d("TBS", "event " + event + " " + properties);
        }

        public static void commitEventBegin(String event, java.util.Properties properties) {
            Log.d("TBS", "begin " + event + " " + properties);
        }

        public static void commitEventEnd(String event, java.util.Properties properties) {
            Log.d("TBS", "end " + event + " " + properties);
        }

        /** eventId is the numeric kind of the event (e.g. 2001 page shown, 2101 button clicked). */
        public static void commitEvent(String page, int eventId, Object arg) {
            Log.d("TBS", "event " + page + " " + eventId + " " + arg);
        }

        public static void commitEvent(String page, int eventId, Object arg1, Object arg2) {
            Log.d("TBS", "event " + page + " " + eventId + " " + arg1 + " " + arg2);
        }

        public static void commitEvent(int eventId, Object... args) {
            Log.d("TBS", "event " + eventId + " " + java.util.Arrays.toString(args));
        }
    }
}
