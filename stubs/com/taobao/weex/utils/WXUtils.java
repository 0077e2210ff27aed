/* Stand-in for the Weex renderer SDK (com.taobao.weex, not served by any registry): lenient number
 * reading; NaN when the value is missing or not a number. */
package com.taobao.weex.utils;

public class WXUtils {
    public static float getFloat(Object value) {
        if (value == null) {
            return Float.NaN;
        }
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        try {
            String s = value.toString().trim();
            if (s.endsWith("px")) {
                s = s.substring(0, s.length() - 2);
            }
            return Float.parseFloat(s);
        } catch (Exception e) {
            return Float.NaN;
        }
    }
}
