/* Stand-in for the account SDK's string helpers (not served by any registry). */
package com.ali.user.mobile.utils;

public class StringUtil {
    private StringUtil() {
    }

    /** Null-safe: two nulls are equal. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
