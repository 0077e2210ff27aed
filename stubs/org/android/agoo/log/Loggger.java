/* Stand-in for the push SDK's logger interface (not served by any registry): the calls AgooLogger
 * implements. */
package org.android.agoo.log;

public interface Loggger {
    void d(String tag, String msg);

    void d(String tag, String msg, Throwable tr);

    void d(String tag, Object... msgs);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);

    void i(String tag, String msg);

    void i(String tag, String msg, Throwable tr);

    void v(String tag, String msg);

    void v(String tag, String msg, Throwable tr);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable tr);
}
