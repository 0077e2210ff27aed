/*
 * Formats the current time, a Date, or a millisecond timestamp as text with SimpleDateFormat. A
 * new formatter is created on each call, using the default locale and time zone. The Date and
 * millisecond variants return an empty string instead of throwing when formatting fails.
 */
package com.taobao.tdvideo.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间处理工具类
 * 
 * 
 */

@SuppressLint("SimpleDateFormat")
public class UtilTime {

    /**
     * 获得现在的时间：yyyy-MM-dd HH:mm:ss
     * 
     * @return
     */
    public final static String getDate() {
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String d = dateformat.format(date);
        return d;
    }

    /**
     * 按指定格式获得现在的时间
     * 
     * @return
     */
    public final static String getDateByFormat(String formatString) {
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        // There is no exception handling here, so an invalid pattern throws
        // IllegalArgumentException to the caller.
        SimpleDateFormat dateformat = new SimpleDateFormat(
                formatString);
        String d = dateformat.format(date);
        return d;
    }

    public final static String getDateByFormat(Date date, String formatString) {
        String dateTime = "";
        try {
            // A null date gives an empty string rather than an error.
            if (date == null) {
                dateTime = "";
            } else {
                SimpleDateFormat dateformat = new SimpleDateFormat(formatString);
                dateTime = dateformat.format(date);
            }
        } catch (Exception e) {

        }
        return dateTime;
    }

    /**
     * 毫秒转换成时间
     * 
     * @param m
     * @return
     */
    public final static String getDateByMillisecond(long m) {
        String dateTime = "";
        try {
            // m counts milliseconds since the Unix epoch and is rendered in the device's time
            // zone.
            Date d = new Date(m);
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateTime = dateformat.format(d);

        } catch (Exception e) {

        }
        return dateTime;
    }

    /**
     * 毫秒转换成时间
     * 
     * @param m
     * @param formatString
     *            yyyy-MM-dd HH:mm:ss
     * @return
     */
    public final static String getDateByMillisecondAndFormat(long m, String formatString) {
        String dateTime = "";
        try {
            Date d = new Date(m);
            // A bad pattern is caught and yields an empty string.
            SimpleDateFormat dateformat = new SimpleDateFormat(formatString);
            dateTime = dateformat.format(d);

        } catch (Exception e) {

        }
        return dateTime;
    }

    /**
     * 获得一天的时间：毫秒数
     * 
     * @return
     */
    public final static long getOneDayMillisecond() {
        // 24*60*60*1000 = 86,400,000, which fits in an int before widening to long.
        return 24 * 60 * 60 * 1000;
    }

}
