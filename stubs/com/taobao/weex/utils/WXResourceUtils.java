/* Stand-in for the Weex renderer SDK (com.taobao.weex, not served by any registry): reads a CSS
 * colour (#rgb, #rrggbb, #aarrggbb, rgb(), rgba(), or a colour name); Integer.MIN_VALUE when it
 * is not a colour. */
package com.taobao.weex.utils;

import android.graphics.Color;
import android.text.TextUtils;

public class WXResourceUtils {
    public static int getColor(String color) {
        return getColor(color, Integer.MIN_VALUE);
    }

    public static int getColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        String c = color.trim().toLowerCase();
        try {
            if (c.startsWith("#") && c.length() == 4) {
                String r = c.substring(1, 2), g = c.substring(2, 3), b = c.substring(3, 4);
                return Color.parseColor("#" + r + r + g + g + b + b);
            }
            if (c.startsWith("rgb")) {
                int open = c.indexOf('('), close = c.indexOf(')');
                String[] parts = c.substring(open + 1, close).split(",");
                int r = Integer.parseInt(parts[0].trim());
                int g = Integer.parseInt(parts[1].trim());
                int b = Integer.parseInt(parts[2].trim());
                int a = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(a, r, g, b);
            }
            return Color.parseColor(c);
        } catch (Exception e) {
            return defaultColor;
        }
    }
}
