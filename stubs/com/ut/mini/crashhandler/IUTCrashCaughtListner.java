/* Stand-in for the user-tracking analytics SDK (not served by any registry): extra values for a
 * crash report. */
package com.ut.mini.crashhandler;

import java.util.Map;

public interface IUTCrashCaughtListner {
    Map<String, String> onCrashCaught(Thread thread, Throwable throwable);
}
