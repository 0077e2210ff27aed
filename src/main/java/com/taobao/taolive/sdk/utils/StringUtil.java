/*
 * Tolerant conversion helpers: string parsers that return a fixed fallback instead of throwing, a
 * millisecond duration formatter and a date formatter, joiners for arrays and lists, and
 * converters from loosely typed Object values to numbers, booleans, maps, lists and arrays.
 * Failures are caught inside each helper, so callers get a default (-1, 0, false, null or an empty
 * string) rather than an exception.
 */
package com.taobao.taolive.sdk.utils;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class StringUtil {
    /**
     * Falls back to -1, not 0, on null or non-numeric input, so the fallback cannot be told apart
     * from a real -1.
     */
    public static int parserTypeInt(String value) {

        int valueInt = -1;
        try {
            if (value != null)
                valueInt = Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }

        return valueInt;
    }

    /**
     * Null, non-numeric input or a value outside long range all give 0.
     */
    public static long parseLong(String value) {
        long valueLong = 0;
        try {
            if (value != null)
                valueLong = Long.parseLong(value);
        } catch (NumberFormatException e) {
        }
        return valueLong;
    }

    public static float parseFloat(String value) {
        float valueFloat = 0;
        try {
            if (value != null)
                valueFloat = Float.parseFloat(value);
        } catch (NumberFormatException e) {
        }
        return valueFloat;
    }

    /**
     * Boolean.parseBoolean does not throw; only a case-insensitive "true" yields true, so "1" or
     * "yes" give false, unlike str2Boolean.
     */
    public static boolean parseBoolean(String value) {
        boolean valueBoolean = false;
        try {
            if (value != null)
                valueBoolean = Boolean.parseBoolean(value);
        } catch (NumberFormatException e) {
        }
        return valueBoolean;
    }

    public static boolean isEmpty(String value) {
        if (value == null || "".equals(value))
            return true;
        return false;
    }

    /**
     * Treats the argument as milliseconds and prints hours:minutes:seconds without wrapping hours:
     * 3725000 gives 1 h, 62-60=2 min and 3725-3720=5 s, so "01:02:05", while 90000000 gives
     * "25:00:00".
     */
    public static String parseTime(long second) {
        String time = String.format(
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(second),
                TimeUnit.MILLISECONDS.toMinutes(second)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                                .toHours(second)),
                TimeUnit.MILLISECONDS.toSeconds(second)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                                .toMinutes(second)));
        return time;
    }

    public static String parseAppointmentTime(long date) {
        Date date1 = new Date(date);
        // A new formatter is built on each call with the default locale and time zone, and the
        // literal prefix is printed ahead of month, day and 24-hour time.
        SimpleDateFormat format = new SimpleDateFormat("预告｜MM月dd日 HH:mm");
        return format.format(date1);
    }

    public static String arrayToString(String[] array, String separator) {
        if (array == null || array.length == 0)
            return "";
        StringBuffer output = new StringBuffer();
        if (separator == null)
            separator = "";
        // Each element is followed by the separator and the trailing one is cut off afterwards:
        // ["a","b"] with "," builds "a,b," and returns "a,b"; null elements appear as "null".
        for (int i = 0; i < array.length; i++) {
            output.append(array[i] + separator);
        }
        return output.toString().substring(0,
                output.length() - separator.length());

    }

    public static String arrayToString(List<String> array, String separator) {
        if (array == null || array.size() == 0)
            return "";
        StringBuffer output = new StringBuffer();
        if (separator == null)
            separator = "";
        // Same trailing-separator trim as the array overload, with the same null and empty
        // handling.
        for (int i = 0; i < array.size(); i++) {
            output.append(array.get(i) + separator);
        }
        return output.toString().substring(0,
                output.length() - separator.length());

    }

    public static String obj2String(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * Parses the object's toString as a double; a null object or unparsable text is caught, its
     * stack trace printed and 0 returned, so Integer 5 gives 5.0 and "abc" gives 0.
     */
    public static double obj2Number(Object obj) {
        double value = 0;
        try {
            value = Double.parseDouble(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Only Boolean and String are recognised; any other type, such as Integer 1, gives false.
     */
    public static boolean obj2Boolean(Object obj) {
        boolean value = false;
        if (obj != null) {
            if (obj instanceof Boolean) {
                value = ((Boolean) obj).booleanValue();
            } else if (obj instanceof String) {
                value = str2Boolean((String) obj);
            }
        }
        return value;
    }

    /**
     * Case-insensitive "true" or exactly "1" gives true: "TRUE" is true, while "yes" and "0" are
     * false.
     */
    public static boolean str2Boolean(String str) {
        String lowCaseStr = str.toLowerCase();
        if ("true".equals(lowCaseStr) || "1".equals(str)) {
            return true;
        }
        return false;
    }

    public static Map<String, Object> obj2MapObject(Object obj) {
        Map<String, Object> value = null;
        try {
            // The generic cast is unchecked, so only a non-Map object fails here, with a
            // ClassCastException that is caught and turned into null; key and value types are not
            // checked.
            value = (Map<String, Object>) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static Map<String, String> obj2MapString(Object obj) {
        Map<String, String> value = null;
        try {
            value = (Map<String, String>) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static List<Object> obj2List(Object obj) {
        List<Object> value = null;
        try {
            value = (List<Object>) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Each list element goes through String.valueOf, so null entries become "null"; anything that
     * is not a List, including null, returns null.
     */
    public static String[] obj2StringArray(Object obj) {
        String[] value = null;
        if (obj != null && obj instanceof List) {
            List list = (List) obj;
            value = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                value[i] = String.valueOf(list.get(i));
            }
        } else {
            return null;
        }
        return value;
    }

    public static int[] obj2IntArray(Object obj) {
        int[] value = null;
        if (obj != null && obj instanceof List) {
            List list = (List) obj;
            value = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                // Each element goes through obj2Number and is truncated toward zero, so 2.9
                // becomes 2 and an unparsable element becomes 0.
                value[i] = (int) obj2Number(list.get(i));
            }
        } else {
            return null;
        }
        return value;
    }

    public static String map2String(Map<String, Object> map) {
        // Wraps the map in a fastjson JSONObject and serialises it to a JSON string.
        return new JSONObject(map).toJSONString();
    }
}
