/* Stand-in for the message-assistant library's missing interface: where AgooLog output goes when a
 * proxy is set. */
package com.alibaba.android.msgassistant.log;

public interface IAgooLogProxy {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void wtf(String tag, String msg);

    void printThrowable(Throwable e);
}
