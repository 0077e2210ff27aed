/*
 * Converts loosely typed values to strings, numbers and display text without throwing on null or
 * bad input; missing values become "", 0 or the new-shop level. toLong is the shared parser behind
 * the int, id, count and price helpers. parseDate tries a fixed list of date patterns in turn.
 */
package com.taobao.tdvideo.core.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 空值安全的转换和显示格式化。
 */
public class GlobalUtils {

    /**
     * Order matters here. parse accepts a match on the leading part of the text, so if a shorter
     * pattern came first, a full date-time would lose its time of day.
     */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};

    private GlobalUtils() {
    }

    /**
     * null 变成空串，其它取 toString
     */
    public static String toSafeString(Object obj) {
        return obj == null ? "" : String.valueOf(obj);
    }

    public static String asString(Object obj) {
        return toSafeString(obj);
    }

    public static CharSequence toText(Object obj) {
        return toSafeString(obj);
    }

    public static String toDisplayString(String str) {
        // Null becomes "" before trimming, so the result is never null.
        return toSafeString(str).trim();
    }

    /**
     * 日志用：null 写作 "null"
     */
    public static String toLogString(String str) {
        return str == null ? "null" : str;
    }

    /**
     * 数字或数字串转 long，不能转时为 0
     */
    public static long toLong(Object obj) {
        if (obj == null) {
            return 0L;
        }
        if (obj instanceof Number) {
            return ((Number) obj).longValue();
        }
        String s = obj.toString().trim();
        if (s.length() == 0) {
            return 0L;
        }
        try {
            // An integer is tried first, then a decimal truncated toward zero, so "12.9" gives 12
            // and "-3.5" gives -3. Text that is neither, such as "abc", gives 0.
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    public static int parseInt(Object obj) {
        return (int) toLong(obj);
    }

    public static long parseId(String id) {
        return toLong(id);
    }

    public static boolean isNumeric(String str) {
        // Every character must be a digit, so a sign or a decimal point makes the result false;
        // for example, "-5" is not numeric.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 计数显示：一万以下原样，以上写作 "1.2万"
     */
    public static String formatCount(Object count) {
        return formatNumber(toLong(count));
    }

    public static String formatNumber(long number) {
        // 9999 gives "9999", 12345 gives 1.2345 formatted with "0.#" as "1.2万", and 150000000
        // gives "1.5亿". Negative numbers are always below 10000 and are shown as they are.
        if (number < 10000) {
            return String.valueOf(number);
        }
        if (number < 100000000L) {
            return new DecimalFormat("0.#").format(number / 10000d) + "万";
        }
        return new DecimalFormat("0.#").format(number / 100000000d) + "亿";
    }

    /**
     * 价格以分计，显示为 "¥12.50"
     */
    public static String formatPrice(long priceInCent) {
        // 1250 cents is 12.5, which the two-decimal pattern shows as "¥12.50".
        return "¥" + new DecimalFormat("0.00").format(priceInCent / 100d);
    }

    public static String formatPrice(Object priceInCent) {
        return formatPrice(toLong(priceInCent));
    }

    /**
     * 协议相对地址（//img...）补上 https:
     */
    public static String formatImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

    /**
     * 日期串转毫秒，依次试常见格式，都不符时为 0
     */
    public static long parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0L;
        }
        // An all-digit string is returned through toLong as the millisecond count itself, without
        // any pattern.
        if (isNumeric(date)) {
            return toLong(date);
        }
        for (String pattern : DATE_PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                // Strict parsing makes out-of-range fields, such as month 13, fail this pattern
                // instead of rolling into the next year.
                format.setLenient(false);
                return format.parse(date).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0L;
    }

    /**
     * 淘宝店铺信用等级转图标序号：0 新店；1-5 红心(1)，6-10 蓝钻(2)，11-15 皇冠(3)，16-20 金冠(4)，
     * 每档的个数是档内的序数。
     */
    public static int[] getShopLevels(long level) {
        // Level 7 gives kind (6/5)+1 = 2 and count (6%5)+1 = 2, so {2, 2}. Level 20 gives five 4s,
        // anything above 20 is treated as 20, and 0 or below gives {0}.
        if (level <= 0) {
            return new int[]{0};
        }
        long capped = Math.min(level, 20);
        int kind = (int) ((capped - 1) / 5) + 1;
        int count = (int) ((capped - 1) % 5) + 1;
        int[] levels = new int[count];
        for (int i = 0; i < count; i++) {
            levels[i] = kind;
        }
        return levels;
    }

    public static int getUserTypeCode(Object type) {
        return parseInt(type);
    }
}
