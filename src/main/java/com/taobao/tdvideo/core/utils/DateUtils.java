/*
 * Parses date text with SimpleDateFormat in the default locale and time zone. format reads input
 * in the fixed form yyyy-MM-dd HH:mm and rewrites it in another pattern, while getDateLong turns
 * text into epoch milliseconds. An empty pattern falls back to yyyy-MM-dd HH:mm in both, and
 * failures are reported through the return value instead of an exception.
 */
package com.taobao.tdvideo.core.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * 将yyyy-MM-dd HH:mm日期格式转换为指定格式
     */
    public static String format(String dateStr, String pattern) {
        String result = "";
        // Null or empty input, and any parse failure, yield an empty string.
        if (TextUtils.isEmpty(dateStr)) return result;

        if (TextUtils.isEmpty(pattern)) pattern = "yyyy-MM-dd HH:mm";

        // The input is always read as yyyy-MM-dd HH:mm whatever the pattern is, so pattern "HH:mm"
        // returns only the time part.
        SimpleDateFormat oldFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date = oldFormatter.parse(dateStr);
            SimpleDateFormat newFormatter = new SimpleDateFormat(pattern);
            result = newFormatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long getDateLong(String dateStr, String pattern) {
        // -1 signals empty input or text that could not be parsed.
        long result = -1;
        if (TextUtils.isEmpty(dateStr)) return result;

        if (TextUtils.isEmpty(pattern)) pattern = "yyyy-MM-dd HH:mm";

        // Here the pattern describes the input text itself, unlike format, where it describes the
        // output.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        try {
            Date date = formatter.parse(dateStr);
            if (null != date) {
                result = date.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
