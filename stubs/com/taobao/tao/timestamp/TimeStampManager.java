/* Stand-in for the Taobao server-time helper (not served by any registry): the device clock. */
package com.taobao.tao.timestamp;

public class TimeStampManager {

    private static final TimeStampManager INSTANCE = new TimeStampManager();

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    /** Milliseconds. */
    public long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }
}
