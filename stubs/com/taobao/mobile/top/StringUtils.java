/* Stand-in for the TOP SDK's StringUtils (com.taobao.mobile.top, not served by any registry):
 * the one check its client uses. */
package com.taobao.mobile.top;

public abstract class StringUtils {
    private StringUtils() {
    }

    /** True when every value is neither null nor blank. */
    public static boolean areNotEmpty(String... values) {
        if (values == null || values.length == 0) {
            return false;
        }
        for (String value : values) {
            if (value == null || value.trim().length() == 0) {
                return false;
            }
        }
        return true;
    }
}
