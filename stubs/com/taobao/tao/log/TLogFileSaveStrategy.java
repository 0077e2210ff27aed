/* Part of the TLog stand-in (the TLog SDK is not served by any registry): how log files are kept.
 * ONEFILE: one file at a time, started afresh each day (and when it is full);
 * MOREFILE: a new file each time one is full, the current one remembered across restarts. */
package com.taobao.tao.log;

public enum TLogFileSaveStrategy {
    ONEFILE, MOREFILE
}
