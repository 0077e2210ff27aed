/* Stand-in for the tcommon library's log sink (not in the tree): what FLog writes through. Levels
 * are android.util.Log's (3 debug .. 6 error); msg is a java.util.Formatter pattern. */
package com.taobao.tcommon.log;

public interface FormatLog {
    boolean isLoggable(int level);

    void d(String tag, String msg, Object... args);

    void i(String tag, String msg, Object... args);

    void w(String tag, String msg, Object... args);

    void e(String tag, String msg, Object... args);
}
