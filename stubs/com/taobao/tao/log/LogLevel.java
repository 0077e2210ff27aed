/* Part of the TLog stand-in (the TLog SDK is not served by any registry): the log levels, from
 * most verbose to none. getIndex() is the level number the appender compares against. */
package com.taobao.tao.log;

public enum LogLevel {
    V(0, "VERBOSE"), D(1, "DEBUG"), I(2, "INFO"), W(3, "WARN"), E(4, "ERROR"), L(5, "NONE");

    private final int index;
    private final String name;

    LogLevel(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
