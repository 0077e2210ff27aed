/* Stand-in for the Motu crash reporter (com.alibaba.motu.crashreporter, not served by any
 * registry). There is no crash server; the reporter only keeps the user nick that reports would be
 * tagged with. */
package com.alibaba.motu.crashreporter;

public class MotuCrashReporter {

    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();

    private volatile String userNick;

    private MotuCrashReporter() {
    }

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public void setUserNick(String nick) {
        this.userNick = nick;
    }
}
