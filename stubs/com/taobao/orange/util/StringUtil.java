/* Stand-in for the remote-config SDK's string helper (not served by any registry). */
package com.taobao.orange.util;

public class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
